// Stand-in for AdMob's RewardedAdLoadCallback: load result of a RewardedAd, empty by default.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {}

    public void onRewardedAdFailedToLoad(int errorCode) {}
}
