/*
 * Loads and shows AdMob interstitial ads for a controller that first asks for a preload and later
 * for a show. preloadAd registers this model with InterstitialVideoCtrl, clears the static
 * isTimeout flag, starts a timer of AdCtrl.IntervalTime and begins the load. Whichever of load
 * success, load failure or the timer comes first sets the flag, so only that outcome is reported.
 * Failure and timeout ask the controller to preload again. Each reported outcome sends the load
 * time in seconds with code 0, 1 or 999 in a background GET.
 */
package com.allarex.game.home.partner.ad.admob;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.InterstitialVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseInterstitialAdModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class GpInterstitialAdModel extends BaseInterstitialAdModel {

	private static final String TAG = "##Home##AdMob__InterstitialVideoAd##";

	private InterstitialAd interstitialAd;

	/**
	 * Static, so every instance of this class shares the flag and the code.
	 */
	private static boolean isTimeout;
	private static int code;
	private long time;

	public GpInterstitialAdModel(final int i, Activity app) {
		super(i, app);

	}

	private void statistics() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				long backTime = new Date().getTime();
				// Whole seconds since preloadAd started, truncated: a start at 10000 ms and a
				// return at 12700 ms gives 2.
				int timeDiff = (int)((backTime-time)/1000);

				HttpRequest.doGet(HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26,mob,inters," + unit_id + "," + timeDiff + "," + code + "\"}");
				Log.i(TAG, HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26 mob,inters," + unit_id
						+ "," + timeDiff+ "," + code + "\"}");
			}
		});
		thread.start();
	}

	@Override
	public void createAndLoadAd() {
		interstitialAd = new InterstitialAd(_Activity);
		interstitialAd.setAdUnitId(unit_id);
		// Copies the fields into finals so the log lines show the values from when this load
		// started, and the ad, so a load that a newer preload replaced is ignored.
		final int index = this.index;
		final String unit_id = this.unit_id;
		final InterstitialAd ad = interstitialAd;

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.e(TAG, "InterstitialAd ad is closed" + " index:" + index +" adUnit:" + unit_id);
				Partner.Java2Js_InterstitialVideoAdResult(0);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e(TAG, "InterstitialAd failed to load" + " index:" + index + " code:" + errorCode);
				if (ad != interstitialAd) {
					return;
				}
				interstitialAd = null;
				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(errorCode, index+"", address);

				// If the timer fired first, the flag is already set, so this late failure neither
				// reports again nor starts another preload.
				if (!isTimeout) {
					code = 1;
					statistics();
					isTimeout = true;
					InterstitialVideoCtrl.preloadAd();
				}
			}

			@Override
			public void onAdLoaded() {
				Log.e(TAG, "InterstitialAd load success" + " index:" + index + " adUnit:" + unit_id);
				if (ad != interstitialAd) {
					return;
				}
				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, index+"", address);

				code = 0;
				statistics();

				// Setting the flag keeps the pending timer from reporting 999 and preloading
				// again.
				isTimeout = true;
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void preloadAd() {
		InterstitialVideoCtrl.interstitialAdModel = this;
		isTimeout = false;
		// A Handler made without a Looper binds to the calling thread's looper, so preloadAd must
		// run on a thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "after timer schedule, isTimeout: " + isTimeout);
				if (!isTimeout) {
					code = 999;
					statistics();
					isTimeout = true;
					InterstitialVideoCtrl.preloadAd();
				}
			}
		}, AdCtrl.IntervalTime);

		time = new Date().getTime();
		createAndLoadAd();
	}

	@Override
	public int showVideoAd() {
		InterstitialVideoCtrl.interstitialAdModel = null;
		if (interstitialAd == null) {
			Log.e(TAG, "###########showInterstitalAd 广告尚未创建 index:" + index);
			InterstitialVideoCtrl.preloadAd();
			return 0;
		}
		// Returns 0 without a new preload, so the load still in flight can finish.
		if (!interstitialAd.isLoaded()) {
			Log.e(TAG, "###########showInterstitalAd 广告尚未加载完毕 index:" + index);
			return 0;
		}
		interstitialAd.show();
		// The shown ad is dropped so a later show cannot present it twice, and a new one is
		// preloaded.
		interstitialAd = null;

		InterstitialVideoCtrl.preloadAd();
		return 1;
	}
}
