// Stand-in for Audience Network's InterstitialAd: loads once; a show plays displayed, impression, dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
        if (takeForShow()) {
            // Nothing appears on screen here, unlike Audience Network, which shows a full-screen
            // ad.
            post(() -> listener.onInterstitialDisplayed(this));
            post(() -> listener.onLoggingImpression(this));
            post(() -> listener.onInterstitialDismissed(this));
        }
    }
}
