// Stand-in for Audience Network's NativeAd: a load downloads its media, then reports loaded.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends BaseAd<NativeAdListener> {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void onFilled() {
        listener.onMediaDownloaded(this);
        super.onFilled();
    }
}
