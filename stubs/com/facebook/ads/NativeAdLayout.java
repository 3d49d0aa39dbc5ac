// Stand-in for Audience Network's NativeAdLayout: the FrameLayout a native ad is rendered into.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
