// Stand-in for AppLovin MAX's MaxReward: the reward handed to onUserRewarded; the project reads nothing from it.
package com.applovin.mediation;

/**
 * Declares no getLabel or getAmount, unlike AppLovin MAX's MaxReward.
 */
public interface MaxReward {
}
