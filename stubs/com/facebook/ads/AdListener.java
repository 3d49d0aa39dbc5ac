// Stand-in for Audience Network's AdListener: callbacks shared by all FAN listeners (package-private here).
package com.facebook.ads;

interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
