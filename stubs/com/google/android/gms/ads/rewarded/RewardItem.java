// Stand-in for AdMob's RewardItem: the reward handed to onUserEarnedReward; the project reads nothing from it.
package com.google.android.gms.ads.rewarded;

/**
 * Empty; AdMob's gives getAmount and getType.
 */
public interface RewardItem {
}
