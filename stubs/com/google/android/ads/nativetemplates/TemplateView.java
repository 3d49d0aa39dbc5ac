// Stand-in for the native templates' TemplateView: a FrameLayout that fills with one colour while it holds an ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private static final int COLOR = 0xFFFBBC05;

    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // The stored styles are never applied here, unlike the template, which applies them to its
        // views.
        setBackgroundColor(nativeAd != null ? COLOR : Color.TRANSPARENT);
    }
}
