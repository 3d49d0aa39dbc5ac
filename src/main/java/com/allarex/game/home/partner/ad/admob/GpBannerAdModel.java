/*
 * Builds an AdMob banner view inside a shared static container, then loads and shows it on
 * request. createAndLoadAd only creates the view and attaches it; showVideoAd sends the ad
 * request, makes the container visible and brings it to the front. Load outcomes go to the script
 * side with code 0 or the error code, the index as text and the user's email.
 */
package com.allarex.game.home.partner.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.base.BaseAdModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GpBannerAdModel  extends BaseAdModel {

	private static final String TAG = "##Home##AdMob__BannerVideoAd##";

	private AdView mAdView;


	/**
	 * Must be assigned before createAndLoadAd runs, since the new view is added to it.
	 */
	public static FrameLayout m_BannerContainer;

	public GpBannerAdModel(int i, Activity app) {
		super(i, app);
	}

	@Override
	public void createAndLoadAd() {
		mAdView = new AdView(_Activity);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(unit_id);
		m_BannerContainer.addView(mAdView);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e(TAG, "BannerAd failed to load" + " index:" + index +" code:"+errorCode);

				// Clearing the view makes the next showVideoAd rebuild it and return 0, and the
				// rebuilt view is only requested on the call after that.
				m_BannerContainer.removeAllViews();

				mAdView = null;


				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(errorCode,index+"",address);
			}

			@Override
			public void onAdLoaded() {
				Log.e(TAG, "BannerAd load success" + " index:" + index+" adUnit:"+unit_id);
				String address = ((AppActivity) _Activity).getUserEmail();
				Partner.Java2Js_StatsRewardedVideoAdLoadResult(0,index+"",address);
			}
		});

	}

	@Override
	public void preloadAd() {
		createAndLoadAd();
	}

	@Override
	public int showVideoAd() {
		if (mAdView == null) {
			Log.e(TAG, "mAdView 是 null" +index + " adUnit:" + unit_id);
			preloadAd();
			return 0;
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		m_BannerContainer.setVisibility(View.VISIBLE);
		m_BannerContainer.bringToFront();

		return 1;
	}
}
