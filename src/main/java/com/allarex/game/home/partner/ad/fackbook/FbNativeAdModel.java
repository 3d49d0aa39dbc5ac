/*
 * Loads a Facebook Audience Network native ad for one slot and renders it into the activity's
 * native_ad_container view. preloadAd publishes this model in NativeVideoAdCtrl.nativeAdModel,
 * resets the static isTimeout and isBack flags, arms a delayed timer, records the start time and
 * then calls createAndLoadAd. The load callbacks and the timer share isTimeout, and whichever sets
 * it first ends the round. A successful load reports the result to the game script and sends a
 * load-time row on a background thread. showVideoAd renders a loaded ad and then asks the
 * controller to preload the next one.
 */
package com.allarex.game.home.partner.ad.fackbook;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.R;
import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.NativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.base.BaseNativeAdModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import java.util.Date;

public class FbNativeAdModel extends BaseNativeAdModel {
    private static final String TAG = "##Home##AdMob__NativeVideoAd##";
    private NativeAd nativeAd;
    private LinearLayout adView;
    /**
     * Static, so every instance shares it, and a preloadAd on any instance resets it for all of
     * them.
     */
    public static boolean isTimeout = false;
    private NativeAdLayout nativeAdLayout;
    private long time;      //开始拉取广告的时间
    /**
     * Static result code placed in the stats row; this class only ever sets it to 0, on a
     * successful load.
     */
    private static int Code;
    /**
     * Set once any load callback has fired. The timer reads it to decide whether to close the race
     * before asking the controller for another load.
     */
    private static boolean isBack = false;

    public FbNativeAdModel(int index, Activity activity) {
        super(index, activity);
    }

    /**
     * Sends a GET to HttpRequest.biURL with a data query naming the ad_load_time table and a
     * comma-separated row of unit_id, elapsed seconds and Code. It runs on a new thread so the
     * network call does not block the UI thread.
     */
    private void statistics() {
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Integer division truncates the result, so a load that finished 3,700 ms after
                // preloadAd is reported as 3.
                int loadTime = (int)((new Date().getTime()-time) / 1000);
                HttpRequest.doGet(HttpRequest.biURL+"?data={\"table\": \"ad_load_time\",\"row\": \""
                        + "26,fb,native," + unit_id + "," + loadTime + "," + Code + "\"}");
                Log.i(TAG, HttpRequest.biURL+"?data={\"table\": \"ad_load_time\",\"row\": \""
                        + "26 fb,native," + unit_id + "," + loadTime + "," + Code + "\"}");
            }
        }).start();
    }

    @Override
    public void createAndLoadAd() {
        // Each call builds a fresh NativeAd and replaces the reference to the previous one;
        // unit_id and _Activity are inherited from BaseNativeAdModel.
        nativeAd = new NativeAd(_Activity, unit_id);

        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native failed to load index:" + index + " code:" + adError.getErrorCode());

                isBack = true;
                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(adError.getErrorCode(), "" + index, userEmail);

                // Clearing the ad sends the next showVideoAd into its not-loaded branch.
                nativeAd = null;

                // Only the first of this error path and the timer asks the controller for another
                // preload, because each of them sets isTimeout before doing so.
                if(!isTimeout) {
                    isTimeout = true;

                    NativeVideoAdCtrl.preloadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "NativeAd load success index:" + index + " adUnit:" + unit_id);

                isBack = true;
                String userEmail = ((AppActivity)_Activity).getUserEmail();
                Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, "" + index, userEmail);

                Code = 0;
                statistics();
                // Setting the flag stops the pending timer from starting another preload for this
                // round.
                isTimeout = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    public void hideVideoAd() {
        // Only hides the container; the rendered view stays in it until the next successful show
        // removes it.
        FrameLayout adContainer = _Activity.findViewById(R.id.native_ad_container);
        adContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void preloadAd() {
        NativeVideoAdCtrl.nativeAdModel = this;
        // The flags are reset before the timer and the load start, so values left over from an
        // earlier round cannot end this one.
        isTimeout = false;
        isBack = false;

        // A Handler built with no Looper argument binds to the calling thread's looper, so this
        // method needs a thread that has one. The runnable fires after AdCtrl.IntervalTime
        // milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "after timer schedule, isTimeout: " + isTimeout);
                // If no callback has closed the round by now, the timer closes it and asks the
                // controller for another load.
                if(!isTimeout) {
                    if (!isBack) {
                        isTimeout = true;
                    }

                    NativeVideoAdCtrl.preloadAd();
                }
            }
        }, AdCtrl.IntervalTime);

        // The start time is taken just before the load, so statistics measures from this point.
        time = new Date().getTime();

        createAndLoadAd();
    }

    @Override
    public int showVideoAd() {

        // With no loaded ad, the model drops its controller registration, requests a fresh preload
        // and returns 0.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            Log.e(TAG, "nativeAd 是 null" + index + " adUnit:" + unit_id);

            NativeVideoAdCtrl.nativeAdModel = null;
            NativeVideoAdCtrl.preloadAd();
            return 0;
        } else if (nativeAd.isAdInvalidated()) {
            Log.e(TAG, "nativeAd is already expired or invalidated" + index + " adUnit:" + unit_id);

            preloadAd();
            return 0;
        } else {
            // The rendered view replaces the one an earlier show left in the container.
            View adView = NativeAdView.render(_Activity, nativeAd);
            FrameLayout layout = _Activity.findViewById(R.id.native_ad_container);
            layout.removeAllViews();
            layout.addView(adView);
            layout.setVisibility(View.VISIBLE);

            // After showing, the model is unregistered and the next ad is requested; the return
            // value of 1 signals the ad was shown.
            NativeVideoAdCtrl.nativeAdModel = null;
            NativeVideoAdCtrl.preloadAd();
            return 1;
        }
    }

}
