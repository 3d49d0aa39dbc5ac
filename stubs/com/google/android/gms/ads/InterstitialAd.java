// Stand-in for AdMob's InterstitialAd: loads once, shows once (opened then closed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    /**
     * The context is ignored.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final int code = MobileAds.getLoadError();
        Log.d(TAG, "loadAd " + adUnitId);
        handler.postDelayed(() -> {
            loaded = code == 0;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(code);
            }
        }, MobileAds.getLoadDelay());
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "show: not loaded " + adUnitId);
            return;
        }
        loaded = false;
        // No screen appears: opened and closed are posted back to back on the main looper, so
        // closed runs right after opened.
        post(() -> listener.onAdOpened());
        post(() -> listener.onAdClosed());
    }

    private void post(final Runnable callback) {
        handler.post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
