/*
 * Loads AdMob rewarded ads and shows them, reporting the watch result to the script side.
 * preloadAd registers this model with RewardedVideoCtrl, clears the static isTimeout flag, arms a
 * timer of AdCtrl.IntervalTime and starts the load. The first of success, failure or timer sets
 * the flag and sends a timing row with code 0, 1 or 999; failure and timeout also ask the
 * controller for another preload. showVideoAd shows a loaded ad with a fresh callback that reports
 * 0 when a reward is earned, 1 when the ad is closed without one and 2 when showing fails.
 */
package com.allarex.game.home.partner.ad.admob;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.RewardedVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseRewardAdModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;

public class GpRewardAdModel extends BaseRewardAdModel {

	private RewardedAd rewardedAd;
	private static final String TAG = "##Home##Max__RewardVideoAd##";

	private static boolean isTimeout;
	private static int code;
	private long time;
	/**
	 * Per instance: reset when an ad opens and set when its reward is earned, so the close handler
	 * knows which result was already sent.
	 */
	private boolean _IsWatched = false;

	public GpRewardAdModel(final int i, Activity app) {
		super(i, app);
	}
	private RewardedAdCallback buildRewardedAdCallback() {
		return	new RewardedAdCallback() {
			@Override
			public void onRewardedAdOpened() {
				Log.i(TAG,"###########showVideoAd onRewardedAdOpened");
				_IsWatched = false;
				// The next ad starts loading while this one is on screen.
				RewardedVideoCtrl.preloadAd();
			}
			@Override
			public void onRewardedAdClosed() {
				// Earned reward: 0 was sent at reward time and the close sends nothing. Closed
				// early: the close sends 1.
				if(!_IsWatched){
					Log.i(TAG,"###########showVideoAd onRewardedAdClosed 没有看完 关闭");
					Partner.Java2Js_RewardedVideoAdResult(1);
				}else {
					Log.i(TAG, "###########showVideoAd onRewardedAdClosed 看完 关闭");
				}
			}
			@Override
			public void onUserEarnedReward(RewardItem reward){
				_IsWatched = true;
				Log.i(TAG, "###########showVideoAd onUserEarnedReward 看完 给奖励");
				Partner.Java2Js_RewardedVideoAdResult(0);
			}
			@Override
			public void onRewardedAdFailedToShow(int errorCode) {
				Log.i(TAG, "###########showVideoAd 广告播放失败");

				// 广告播放失败
				Partner.Java2Js_RewardedVideoAdResult(2);
			}

		};
	}

	private void statistics() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				long backTime = new Date().getTime();
				int timeDiff = (int)((backTime-time)/1000);

				HttpRequest.doGet(HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26,mob,reward," + unit_id + "," + timeDiff + "," + code + "\"}");
				Log.i(TAG, HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26,mob,reward," + unit_id
						+ "," + timeDiff + "," + code + "\"}");
			}
		});
		thread.start();
	}

	@Override
	public void createAndLoadAd() {
		rewardedAd = new RewardedAd(_Activity, unit_id);

		// Copies for the callbacks; the ad lets them ignore a load that a newer preload replaced.
		final int index = this.index;
		final String unit_id = this.unit_id;
		final RewardedAd ad = rewardedAd;

		RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				// Ad successfully loaded.
				Log.i(TAG, "RewardedAd load success" + " index:" + index+" adUnit:"+unit_id);
				if (ad != rewardedAd) {
					return;
				}

				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, index+"", address);

				code = 0;
				statistics();

				// Stops the pending timer from reporting 999 and preloading.
				isTimeout = true;

			}

			@Override
			public void onRewardedAdFailedToLoad(int errorCode) {
				// Ad failed to load.
				Log.i(TAG, "RewardedAd failed to load" + " index:" + index +" code:"+errorCode);
				if (ad != rewardedAd) {
					return;
				}

				rewardedAd = null;

				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(errorCode, index+"", address);

				// A failure after the timer has fired is not reported twice and does not start a
				// second preload.
				if (!isTimeout) {
					code = 1;
					statistics();
					isTimeout = true;
					RewardedVideoCtrl.preloadAd();
				}
			}
		};

		rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
	}

	@Override
	public void preloadAd() {
		RewardedVideoCtrl.rewardAdModel = this;
		isTimeout = false;
		// The Handler binds to the calling thread's looper, so preloadAd must be called on a
		// thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "after timer schedule, isTimeout: " + isTimeout);
				if (!isTimeout) {
					code = 999;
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
		// The controller's reference is cleared on every show attempt, including those that return
		// 0.
		RewardedVideoCtrl.rewardAdModel = null;
		if (rewardedAd == null) {
			Log.i(TAG, "###########showRewardAd 广告尚未创建 index:" + index);

			RewardedVideoCtrl.preloadAd();
			return 0;
		}
		// Still loading: return 0 and let the load in flight finish instead of starting another.
		if (!rewardedAd.isLoaded()) {
			Log.i(TAG, "###########showRewardAd 广告尚未加载完毕 index:" + index);
			return 0;
		}

		RewardedAdCallback adCallback = buildRewardedAdCallback();

		rewardedAd.show(_Activity, adCallback);
		return 1;
	}

}
