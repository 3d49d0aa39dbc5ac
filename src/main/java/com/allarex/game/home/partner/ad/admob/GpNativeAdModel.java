/*
 * Loads AdMob unified native ads and shows them in the activity's TemplateView. Each instance
 * serves either NativeVideoAdCtrl or ExtNativeVideoAdCtrl, chosen by isExt, and registers with,
 * clears from and asks for preloads from that controller only. preloadAd clears the static
 * isTimeout and isBack flags, arms a timer of AdCtrl.IntervalTime and starts the load. A load
 * callback sets both flags, and whichever of failure or timer finds the flag still clear requests
 * another preload. A successful load keeps the new ad and destroys the one it replaces.
 */
package com.allarex.game.home.partner.ad.admob;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.R;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.ExtNativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.NativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.base.BaseNativeAdModel;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;

public class GpNativeAdModel extends BaseNativeAdModel {

	private static final String TAG = "##Home##AdMob__NativeVideoAd##";

	private UnifiedNativeAd unifiedNativeAd;

	private boolean isExt = false;

	/**
	 * Static and public, so all instances share these flags and code outside this class can change
	 * the timeout flag.
	 */
	public static boolean isTimeout;
	private static boolean isBack;
	private static int code;
	private long time;

	private void statistics() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				long backTime = new Date().getTime();
				int timeDiff = (int)((backTime-time)/1000);

				HttpRequest.doGet(HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26,mob,native," + unit_id + "," + timeDiff + "," + code + "\"}");
				Log.i(TAG, HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26 mob,native," + unit_id
						+ "," + timeDiff + "," + code + "\"}");
			}
		});
		thread.start();
	}

	public GpNativeAdModel(int i, Activity app) {
		super(i, app);
	}

	@Override
	public void createAndLoadAd() {
		AdLoader.Builder builder = new AdLoader.Builder(_Activity, unit_id);
		AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			// OnUnifiedNativeAdLoadedListener implementation.
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				Log.e(TAG, "NativeAd load success" + " index:" + index + " adUnit:" + unit_id);
				isBack = true;
				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, index+"", address);

				// The earlier ad is destroyed before the field takes the new one.
				if (GpNativeAdModel.this.unifiedNativeAd != null) {
					GpNativeAdModel.this.unifiedNativeAd.destroy();
				}
				GpNativeAdModel.this.unifiedNativeAd = unifiedNativeAd;

				isTimeout = true;
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e(TAG, "Native failed to load" + " index:" + index +" code:"+errorCode);

				isBack = true;
				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(errorCode, index+"", address);

				// This clears the outer field, so a failure also drops an ad loaded earlier; a
				// show right after it returns 0 and preloads.
				unifiedNativeAd = null;
				Log.e(TAG, "Native isTimeout:" + isTimeout);
				if (!isTimeout) {
					isTimeout = true;

					if (isExt) {
						ExtNativeVideoAdCtrl.preloadAd();
					} else {
						NativeVideoAdCtrl.preloadAd();
					}
				}

			}
		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void hideVideoAd() {
		TemplateView templateView = _Activity.findViewById(R.id.my_template);
		templateView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void preloadAd() {
		if (isExt) {
			ExtNativeVideoAdCtrl.nativeAdModel = this;
		} else {
			NativeVideoAdCtrl.nativeAdModel = this;
		}
		isTimeout = false;
		isBack = false;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "after timer schedule, isTimeout: " + isTimeout);
				// With no outcome yet, the timer marks the timeout only if no callback has
				// arrived, then asks the controller for a new preload; a failure arriving after
				// this finds the flag set and does not preload a second time.
				if (!isTimeout) {
					if (!isBack) {
						isTimeout = true;
					}

					if (isExt) {
						ExtNativeVideoAdCtrl.preloadAd();
					} else {
						NativeVideoAdCtrl.preloadAd();
					}

				}
			}
		}, AdCtrl.IntervalTime);

		time = new Date().getTime();
		createAndLoadAd();
	}

	/**
	 * Needs to be set before preloadAd, which uses it to pick the controller to register with.
	 */
	public void setIsExt(boolean isExt) {
		this.isExt = isExt;
	}


	@Override
	public int showVideoAd() {
		if (isExt) {
			ExtNativeVideoAdCtrl.nativeAdModel = null;
		} else {
			NativeVideoAdCtrl.nativeAdModel = null;
		}

		// No ad yet, or the last load failed: report 0 and preload, so a later show can succeed.
		if (unifiedNativeAd == null) {
			Log.e(TAG, "unifiedNativeAd 是 null" +index + " adUnit:" + unit_id);

			if (isExt) {
				ExtNativeVideoAdCtrl.preloadAd();
			} else {
				NativeVideoAdCtrl.preloadAd();
			}

			return 0;
		}


		NativeTemplateStyle.Builder templateStyle =
				new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(200));


		NativeTemplateStyle styles = templateStyle.build();
		// Requires the activity's layout to contain my_template; hideVideoAd looks it up the same
		// way.
		TemplateView template = _Activity.findViewById(R.id.my_template);
		//在设置广告之前先设置给其颜色
		template.setStyles(styles);

		// Display the ad.
		template.setNativeAd(unifiedNativeAd);

		template.setVisibility(View.VISIBLE);

		// A new load starts at once, and the ad now on screen stays in the field until a later
		// load replaces it.
		if (isExt) {
			ExtNativeVideoAdCtrl.preloadAd();
		} else {
			NativeVideoAdCtrl.preloadAd();
		}

		return 1;
	}
}
