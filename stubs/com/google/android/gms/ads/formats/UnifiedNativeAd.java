// Stand-in for AdMob's UnifiedNativeAd: a filled native ad, shown through TemplateView.
package com.google.android.gms.ads.formats;

import android.util.Log;

public class UnifiedNativeAd {
    /**
     * Only logs; AdMob's frees the ad.
     */
    public void destroy() {
        Log.d("UnifiedNativeAd", "destroy");
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
