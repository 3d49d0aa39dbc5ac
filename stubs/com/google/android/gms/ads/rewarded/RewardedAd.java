// Stand-in for AdMob's RewardedAd: loads once; a show plays opened, reward, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedAd {
    private static final String TAG = "RewardedAd";
    private static final int ERROR_NOT_READY = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request and makes no fetch: fills or fails with the MobileAds error code read
     * here, after the MobileAds delay.
     */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final int code = MobileAds.getLoadError();
        Log.d(TAG, "loadAd " + adUnitId);
        handler.postDelayed(() -> {
            loaded = code == 0;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(code);
            }
        }, MobileAds.getLoadDelay());
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows no ad, unlike AdMob: posts opened, reward, closed at once.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            Log.w(TAG, "show: not loaded " + adUnitId);
            handler.post(() -> callback.onRewardedAdFailedToShow(ERROR_NOT_READY));
            return;
        }
        loaded = false;
        handler.post(callback::onRewardedAdOpened);
        handler.post(() -> callback.onUserEarnedReward(new RewardItem() {}));
        handler.post(callback::onRewardedAdClosed);
    }
}
