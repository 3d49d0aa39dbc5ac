// Stand-in for AppLovin MAX's MaxAdView: a banner FrameLayout (inflated from XML, ad unit from the adUnitId attribute) that fills with one colour once a load fills.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private static final String TAG = "MaxAdView";
    private static final int COLOR = 0xFF1B998B;
    private static final long REFRESH_MILLIS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adUnitId = adUnitId(attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int code = AppLovinSdk.getLoadError();
        Log.d(TAG, "loadAd " + adUnitId);
        handler.removeCallbacks(refresh);
        handler.post(() -> {
            // Instead of rendering an ad, a fill here only paints the view one colour and a failed
            // load leaves it transparent.
            setBackgroundColor(code == 0 ? COLOR : Color.TRANSPARENT);
            if (autoRefresh) {
                handler.postDelayed(refresh, REFRESH_MILLIS);
            }
            if (listener == null) {
                return;
            }
            if (code == 0) {
                listener.onAdLoaded(new MaxAd() {});
            } else {
                listener.onAdLoadFailed(adUnitId, code);
            }
        });
    }

    public void startAutoRefresh() {
        if (!autoRefresh) {
            autoRefresh = true;
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    private static String adUnitId(AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("adUnitId".equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }
}
