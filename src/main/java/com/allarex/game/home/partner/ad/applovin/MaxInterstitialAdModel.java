/*
 * Wraps one AppLovin interstitial for a unit id. preloadAd registers this model in
 * InterstitialVideoCtrl and loads the ad, and showVideoAd shows it when it is ready. Failed loads
 * retry after a growing delay. A display failure and a closed ad both ask InterstitialVideoCtrl to
 * preload again, and closing also reports result 0 to Partner.
 */
package com.allarex.game.home.partner.ad.applovin;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.InterstitialVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseInterstitialAdModel;

import java.util.concurrent.TimeUnit;

public class MaxInterstitialAdModel extends BaseInterstitialAdModel implements MaxAdListener {
    private static final String TAG = "##Home##AdMax__MaxInterstitialAdModel##";

    private MaxInterstitialAd interstitialAd;
    private int  retryAttempt;
    /**
     * isInit makes sure the ad object and its listener are created only once per model, so every
     * later load reuses them.
     */
    private boolean isInit = false;

    public MaxInterstitialAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    @Override
    public void createAndLoadAd() {
        if (isInit==false) {
            interstitialAd = new MaxInterstitialAd(unit_id, _Activity);
            interstitialAd.setListener(this);
            isInit = true;
        }
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {//成功
        Log.i(TAG, "InterstitialAd load success index:" + index + " adUnit:" + unit_id);

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {//加载失败
        Log.i(TAG, "InterstitialAd failed to load index:" + index + " code:" + errorCode);

        // Interstitial ad failed to load; retry with exponentially higher delays
        retryAttempt++;
        // The delay doubles with each consecutive failure: the first failure waits 2 s, the second
        // 4 s, the third 8 s. onAdLoaded resets the count to 0.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, retryAttempt ) );

        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // The retry follows whatever InterstitialVideoCtrl.preloadAd does, rather than
                // reloading this ad object directly.
                InterstitialVideoCtrl.preloadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {//广告显示失败
        InterstitialVideoCtrl.preloadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {//关闭
        // Interstitial ad is hidden. Pre-load the next ad
        Log.e(TAG, "InterstitialAd hidden");
        InterstitialVideoCtrl.preloadAd();
        Partner.Java2Js_InterstitialVideoAdResult( 0 );
    }

    @Override
    public void preloadAd() {
        InterstitialVideoCtrl.interstitialAdModel = this;
        createAndLoadAd();
    }

    /**
     * Returns 1 when an ad was shown. Returns 0 when none was ready, after requesting a preload
     * through the controller.
     */
    @Override
    public int showVideoAd() {
        if ( interstitialAd.isReady() ) {
            interstitialAd.showAd();

            return 1;
        }
        else {
            // Preload the ad
            InterstitialVideoCtrl.preloadAd();

            return 0;
        }
    }
}
