/*
 * Loads and shows an Audience Network interstitial while timing each load and sending the outcome
 * to a stats endpoint. preloadAd registers this model in InterstitialVideoCtrl, clears the shared
 * isTimeout flag, starts a timer of AdCtrl.IntervalTime, stamps the start time, and calls
 * createAndLoadAd. A load error or the timer records its code, sets the flag and requests another
 * preload, but only if it finds the flag still false. A successful load records code 0 and sets
 * the flag.
 */
package com.allarex.game.home.partner.ad.fackbook;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.InterstitialVideoCtrl;
import com.allarex.game.home.partner.ad.base.BaseInterstitialAdModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;

public class FbInterstitialAdModel extends BaseInterstitialAdModel {
    private static final String TAG = "##Home##Facebook__InterstitialVideoAd##";
    private InterstitialAd interstitialAd;
    private long time;
    /**
     * isTimeout and Code are static, so every instance of this model shares one outcome flag and
     * one last result code.
     */
    private static boolean isTimeout;
    private static int Code;
    public FbInterstitialAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    /**
     * Runs on a new thread. It sends the elapsed time in whole seconds since preloadAd stamped
     * time, truncated from milliseconds (for example, 2500 ms becomes 2), in a GET row together
     * with the unit id and Code.
     */
    private void statistics() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                int sum = (int)((new Date().getTime() - time) / 1000);
                HttpRequest.doGet(HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26,fb,inters,"+unit_id+","+sum+","+Code+"\"}");
                Log.i(TAG, HttpRequest.biURL + "?data={\"table\": \"ad_load_time\",\"row\": \"26 fb,inters,"+unit_id+","+sum+","+Code+"\"}");
            }
        })).start();
    }
    @Override
    public void createAndLoadAd() {
        // The ad a new load replaces is destroyed, which releases it and silences its listener.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(_Activity, this.unit_id);
        // These final copies fix the index and unit id as they were at this load, so later
        // setIndex or setUnitId calls do not change what the listener logs.
        final int index=this.index;
        final  String unit_id=this.unit_id;
        Log.e(TAG, "InterstitialAd start load" + this.unit_id);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                ad.destroy();
                Partner.Java2Js_InterstitialVideoAdResult( 0 );
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "InterstitialAd failed to load index:" + index + " code:" + adError.getErrorCode()+"err:"+adError.getErrorMessage());
                ad.destroy();
                // Clearing the field makes a later showVideoAd take the not-created path, which
                // requests a new preload.
                interstitialAd = null;
                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(adError.getErrorCode(),""+index,userEmail );
                // Only the first of error, timer or successful load for this preload gets past the
                // flag here and triggers stats and a new preload.
                if(!isTimeout) {
                    Code=1;
                    statistics();
                    isTimeout=true;
                    InterstitialVideoCtrl.preloadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "InterstitialAd load success index:" + index + " adUnit:" + unit_id);
                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(0,""+index,userEmail );
                Code=0;
                statistics();
                // Setting the flag here stops the pending timer from recording a timeout or
                // preloading again.
                isTimeout=true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    @Override
    public void preloadAd() {
        InterstitialVideoCtrl.interstitialAdModel = this;
        isTimeout=false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "after timer schedule, isTimeout: "+isTimeout);
                if(!isTimeout) {
                    // The timer path marks its stats row with 999, where the error path uses 1.
                    Code=999;
                    statistics();
                    isTimeout=true;
                    InterstitialVideoCtrl.preloadAd();
                }
            }

        },AdCtrl.IntervalTime);
        time=new Date().getTime();
        createAndLoadAd();
    }

    @Override
    public int showVideoAd() {
        // The model unregisters itself from InterstitialVideoCtrl on every show attempt, including
        // attempts that return 0.
        InterstitialVideoCtrl.interstitialAdModel = null;
        if ( interstitialAd == null ) {
            Log.e(TAG, "###########showInterstitalAd 广告尚未创建 index:" + index );
            InterstitialVideoCtrl.preloadAd();

            return 0;
        }
        // An ad that is not yet loaded or is invalidated returns 0 without requesting a preload.
        if ( interstitialAd.isAdLoaded() == false ) {
            Log.e(TAG, "###########showInterstitalAd 广告尚未加载完毕 index:" + index );

            return 0;
        }
        if ( interstitialAd.isAdInvalidated() ) {
            Log.e(TAG, "###########showInterstitalAd  already expired or invalidated index:" + index );

            return 0;
        }
        interstitialAd.show();
        // Each ad is shown at most once. The field is cleared and the next load is requested right
        // away.
        interstitialAd = null;
        InterstitialVideoCtrl.preloadAd();
        return 1;
    }
}
