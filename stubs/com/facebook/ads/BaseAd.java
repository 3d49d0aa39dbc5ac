// Stand-in helper for Audience Network ads: load, loaded and destroyed state shared by the FAN ad types.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

abstract class BaseAd<L extends AdListener> implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final String placementId;
    L listener;
    private boolean loaded;
    private boolean destroyed;

    BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            Log.w(getClass().getSimpleName(), "loadAd after destroy " + placementId);
            return;
        }
        final int code = AudienceNetworkAds.loadError;
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            // Fills on the next main-looper turn without any request, unlike Audience Network,
            // which fetches the ad first.
            loaded = code == 0;
            if (listener == null) {
                return;
            }
            if (loaded) {
                onFilled();
            } else {
                listener.onError(this, new AdError(code, "Stand-in load error " + code));
            }
        });
    }

    void onFilled() {
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Starts a show: true (and no longer loaded) if the ad was ready. */
    boolean takeForShow() {
        if (!loaded || destroyed) {
            Log.w(getClass().getSimpleName(), "show: not loaded " + placementId);
            return false;
        }
        loaded = false;
        return true;
    }

    /** Runs a callback later on the main looper, unless destroyed or without listener. */
    void post(final Runnable callback) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                callback.run();
            }
        });
    }
}
