/*
 * Starts the Mobile Ads SDK for the given activity and keeps that activity in a static field.
 */
package com.allarex.game.home.partner.ad.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobCtrl {

	private static final String TAG = "####AdMobCtrl####";

	private static Activity _Activity;

	public static void init(Activity app) {
		// Initialization runs asynchronously and the listener ignores its status, so init returns
		// before the SDK is ready.
		MobileAds.initialize(app, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		_Activity = app;
	}




}
