/*
 * Loads and shows a Facebook rewarded video ad for one slot and reports the viewing outcome to the
 * game script. preloadAd publishes this model in RewardedVideoCtrl.rewardAdModel, destroys any
 * earlier ad, resets the static isTimeout flag and arms a timer before starting the load. A
 * successful load always sends a load-time row with Code 0. An error sends one with Code 1 and the
 * timer one with Code 999, but each of those does so only while isTimeout is still false, and then
 * asks the controller to preload again. On close, the listener reports 0 if the video was
 * completed and 1 if it was not.
 */
package com.allarex.game.home.partner.ad.fackbook;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.RewardedVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseRewardAdModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Date;

public class FbRewardAdModel extends BaseRewardAdModel {
    private static final String TAG = "##Home##Facebook__RewardVideoAd##";
    /**
     * Per-instance completion flag: it is cleared at impression, set on completion and read on
     * close.
     */
    private boolean _IsWatched = false;
    private RewardedVideoAd rewardedAd;
    private long time;      //开始拉取广告的时间
    /**
     * Static and shared by every instance of this class; it decides whether the error path or the
     * timer still owns the round.
     */
    private static boolean isTimeout = false;
    private static int Code;

    public FbRewardAdModel(int index, Activity activity) {
        super(index, activity);
    }

    /**
     * Same request as the native model, but the row is tagged reward; it runs off the UI thread
     * and reports whole elapsed seconds since time.
     */
    private void statistics() {
        new Thread(new Runnable(){
            @Override
            public void run() {
                int loadTime = (int)((new Date().getTime()-time) / 1000);
                HttpRequest.doGet(HttpRequest.biURL+"?data={\"table\": \"ad_load_time\",\"row\": \""
                        + "26,fb,reward," + unit_id + "," + loadTime + "," + Code + "\"}");
                Log.i(TAG, HttpRequest.biURL+"?data={\"table\": \"ad_load_time\",\"row\": \""
                        + "26,fb,reward," + unit_id + "," + loadTime + "," + Code + "\"}");
            }
        }).start();
    }

    @Override
    public void createAndLoadAd() {
        rewardedAd = new RewardedVideoAd(_Activity, unit_id);
        RewardedVideoAdListener rewardedAdLoadCallback = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.v(TAG, "RewardedAd load success index:" + index + " adUnit:" + unit_id);

                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, "" + index, userEmail);

                Code = 0;
                statistics();
                // The success path does not check isTimeout, so it still reports if the timer has
                // already fired.
                isTimeout = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "RewardedAd failed to load index:" + index + " err:" + adError.getErrorMessage() + "code:" + adError.getErrorCode());

                // A null ad makes the next showVideoAd take its first branch, which starts a new
                // preload.
                rewardedAd = null;
                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(adError.getErrorCode(), "" + index, userEmail);

                if(!isTimeout) {
                    Code = 1;
                    statistics();
                    isTimeout = true;
                    RewardedVideoCtrl.preloadAd();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged
                Log.v(TAG, "###########showVideoAd onRewardedAdOpened");

                // Clearing the flag at impression keeps a completion from an earlier show from
                // counting for this one.
                _IsWatched = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                _IsWatched = true;
                Log.v(TAG, "###########showVideoAd onUserEarnedReward 看完 给奖励");
            }

            @Override
            public void onRewardedVideoClosed() {
                // Every close requests the next ad before the result is reported.
                RewardedVideoCtrl.preloadAd();

                if (_IsWatched == false) {
                    Log.e(TAG, "###########showVideoAd onRewardedAdClosed 没有看完 关闭");
                    Partner.Java2Js_RewardedVideoAdResult(1);
                } else {
                    Log.e(TAG, "###########showVideoAd onRewardedAdClosed 看完 关闭");
                    Partner.Java2Js_RewardedVideoAdResult(0);
                }
            }

        };
        rewardedAd.setAdListener(rewardedAdLoadCallback);

        // Load the rewarded ad.
        rewardedAd.loadAd();
    }

    @Override
    public void preloadAd() {
        Log.i(TAG, "enter fb reward preload");
        RewardedVideoCtrl.rewardAdModel = this;

        // Any previous ad is destroyed before a new one is built in createAndLoadAd.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        isTimeout = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "after timer schedule, isTimeout: " + isTimeout);
                if (!isTimeout) {
                    // Code 999 marks a row sent because the timer expired before any load callback
                    // ended the round.
                    Code = 999;
                    statistics();
                    isTimeout = true;
                    RewardedVideoCtrl.preloadAd();
                }
            }
        }, AdCtrl.IntervalTime);

        time = new Date().getTime();

        createAndLoadAd();
    }

    @Override
    public int showVideoAd() {

        // The model is unregistered before any branch runs, so a failed show also clears it.
        RewardedVideoCtrl.rewardAdModel = null;

        if (rewardedAd == null) {
            Log.e(TAG, "###########showRewardAd 广告尚未创建 index:" + index);
            RewardedVideoCtrl.preloadAd();
            return 0;
        } else if (!rewardedAd.isAdLoaded()) {
            Log.e(TAG, "###########showRewardAd 广告尚未加载完毕 index:" + index);
            return 0;
        } else if (rewardedAd.isAdInvalidated()) {
            Log.e(TAG, "###########showRewardAd is already expired or invalidated, index:" + index);
            return 0;
        } else {
            // The result arrives later through onRewardedVideoCompleted and onRewardedVideoClosed;
            // the return value of 1 only means show was called.
            rewardedAd.show();
            return 1;
        }
    }
}
