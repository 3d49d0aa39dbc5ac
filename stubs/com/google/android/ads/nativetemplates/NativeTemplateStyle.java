// Stand-in for the native templates' NativeTemplateStyle and its Builder.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public final class NativeTemplateStyle {
    final ColorDrawable mainBackground;

    private NativeTemplateStyle(ColorDrawable mainBackground) {
        this.mainBackground = mainBackground;
    }

    /**
     * Only the main background is kept; the other template style options are absent.
     */
    public static final class Builder {
        private ColorDrawable mainBackground;

        public Builder withMainBackgroundColor(ColorDrawable mainBackground) {
            this.mainBackground = mainBackground;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackground);
        }
    }
}
