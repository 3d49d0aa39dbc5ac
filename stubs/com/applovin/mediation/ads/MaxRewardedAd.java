// Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit; a show plays displayed, started, completed, rewarded, hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The Activity argument is ignored in this stub.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    void play(MaxAd shown) {
        post(() -> listener.onAdDisplayed(shown));
        post(() -> listener.onRewardedVideoStarted(shown));
        post(() -> listener.onRewardedVideoCompleted(shown));
        post(() -> listener.onUserRewarded(shown, new MaxReward() {}));
        post(() -> listener.onAdHidden(shown));
    }
}
