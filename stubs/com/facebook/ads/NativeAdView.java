// Stand-in for Audience Network's NativeAdView: renders a NativeAd as one solid colour while it is loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class NativeAdView {
    private static final int COLOR = 0xFF3B5998;

    private NativeAdView() {}

    public static View render(Context context, NativeAd nativeAd) {
        NativeAdLayout layout = new NativeAdLayout(context);
        boolean live = nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
        // A solid colour takes the place of the assets that Audience Network would render.
        layout.setBackgroundColor(live ? COLOR : Color.TRANSPARENT);
        return layout;
    }
}
