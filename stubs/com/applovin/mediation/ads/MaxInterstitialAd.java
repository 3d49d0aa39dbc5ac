// Stand-in for AppLovin MAX's MaxInterstitialAd: loads once; a show plays displayed, hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    @Override
    void play(MaxAd shown) {
        // Nothing appears on screen here, unlike MAX, which shows a full-screen ad around these
        // callbacks.
        post(() -> listener.onAdDisplayed(shown));
        post(() -> listener.onAdHidden(shown));
    }
}
