// Stand-in for Audience Network's RewardedVideoAd: loads once; a show plays impression, completed, closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends BaseAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
        if (takeForShow()) {
            post(() -> listener.onLoggingImpression(this));
            post(() -> listener.onRewardedVideoCompleted());
            post(() -> listener.onRewardedVideoClosed());
        }
    }
}
