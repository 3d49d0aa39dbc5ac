// Stand-in helper for AppLovin MAX full-screen ads: load and ready state shared by interstitial and rewarded.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd<L extends MaxAdListener> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    L listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int code = AppLovinSdk.getLoadError();
        handler.post(() -> {
            // Fills on the next main-looper turn without any request, unlike MAX, which fetches an
            // ad over the network first.
            ad = code == 0 ? new MaxAd() {} : null;
            if (listener == null) {
                return;
            }
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, code);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        if (ad == null) {
            Log.w(getClass().getSimpleName(), "showAd: not ready " + adUnitId);
            return;
        }
        MaxAd shown = ad;
        ad = null;
        play(shown);
    }

    /** Plays a shown ad through its callbacks. */
    abstract void play(MaxAd shown);

    /** Runs a callback later on the main looper if a listener is set. */
    void post(final Runnable callback) {
        handler.post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
