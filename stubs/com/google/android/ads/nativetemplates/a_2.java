// Stand-in for the native templates' style class (short name a_2); a_2.a_3 is its builder.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public final class a_2 {
    final ColorDrawable mainBackground;

    private a_2(ColorDrawable mainBackground) {
        this.mainBackground = mainBackground;
    }

    public static final class a_3 {
        private ColorDrawable mainBackground;

        /** Sets the main background colour. */
        public a_3 a(ColorDrawable mainBackground) {
            this.mainBackground = mainBackground;
            return this;
        }

        /** Builds the style. */
        public a_2 a() {
            return new a_2(mainBackground);
        }
    }
}
