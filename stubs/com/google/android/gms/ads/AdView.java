// Stand-in for AdMob's banner AdView: a FrameLayout that fills with one colour once a load fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    private static final int COLOR = 0xFF4285F4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("Ad size and ad unit ID must be set before loadAd");
        }
        final int code = MobileAds.getLoadError();
        Log.d(TAG, "loadAd " + adUnitId + " " + adSize);
        handler.postDelayed(() -> {
            // A fill only paints the view one colour instead of rendering a creative; a failed
            // load leaves it transparent.
            setBackgroundColor(code == 0 ? COLOR : Color.TRANSPARENT);
            if (listener == null) {
                return;
            }
            if (code == 0) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(code);
            }
        }, MobileAds.getLoadDelay());
    }
}
