/*
 * Wraps one AppLovin rewarded ad for a unit id and turns its callbacks into a result code sent to
 * Partner. The code is 0 when the user earned the reward before closing, 1 when the ad closed
 * without it, and 2 when it failed to display. onUserRewarded only sets a flag that onAdHidden
 * reads, so the reward is reported when the ad closes. Each close or display failure asks
 * RewardedVideoCtrl to preload the next ad.
 */
package com.allarex.game.home.partner.ad.applovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.RewardedVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseRewardAdModel;

import java.util.concurrent.TimeUnit;

public class MaxRewardAdModel extends BaseRewardAdModel implements MaxRewardedAdListener {
    private static final String TAG = "##Home##Max__RewardVideoAd##";
    private MaxRewardedAd rewardedAd;
    private int  retryAttempt;
    private boolean isInit = false;
    /**
     * Set by onUserRewarded and cleared once reported, so a reward from one showing is never
     * reported for a later one.
     */
    private boolean _IsWatched = false;

    public MaxRewardAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    @Override
    public void createAndLoadAd () {
        if (isInit==false) {
            rewardedAd = MaxRewardedAd.getInstance(unit_id, _Activity);
            rewardedAd.setListener(this);
            isInit = true;
        }

        // Load the ad.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded (final MaxAd ad) {//广告已加载
        Log.i(TAG, "RewardAd load success index:" + index + " adUnit:" + unit_id);

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed (final String adUnitId, final int errorCode) {//加载出错
        Log.i(TAG, "RewardAd failed to load index:" + index + " code:" + errorCode);
        // Rewarded ad failed to load; retry with exponentially higher delays
        retryAttempt++;
        // Doubling backoff counted by retryAttempt: 2 s after the first failure, 4 s after the
        // second, reset to zero on a successful load.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the other reload paths here, this retry reloads the same ad object
                // directly instead of going through RewardedVideoCtrl.
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {//广告显示失败
        Log.i(TAG, "###########onAdDisplayFailed 广告播放失败" );
        Partner.Java2Js_RewardedVideoAdResult(2);
        RewardedVideoCtrl.preloadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {//广告已点击
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {//广告已完成且用户应关闭该广告。
        // The close result depends only on whether onUserRewarded set the flag during this
        // showing.
        if( _IsWatched ) {
            Log.i(TAG, "###########onAdHidden 看完 给奖励" );
            Partner.Java2Js_RewardedVideoAdResult(0);
            _IsWatched = false;
        }
        else {
            Log.i(TAG, "###########onAdHidden 没有看完 关闭" );
            Partner.Java2Js_RewardedVideoAdResult(1);
        }

        RewardedVideoCtrl.preloadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {}

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Rewarded ad was displayed and user should be rewarded
        Log.i(TAG, "###########onUserRewarded 可以给奖励" );
        _IsWatched = true;
    }

    @Override
    public void preloadAd () {
        RewardedVideoCtrl.rewardAdModel = this;
        createAndLoadAd();
    }

    /**
     * Returns 1 when the ad started showing. Returns 0 when it was not ready, after requesting a
     * preload through RewardedVideoCtrl.
     */
    @Override
    public int showVideoAd () {
        if ( rewardedAd.isReady() ) {
            rewardedAd.showAd();

            return 1;
        }
        else {
            // Preload the ad
            RewardedVideoCtrl.preloadAd();

            return 0;
        }
    }
}
