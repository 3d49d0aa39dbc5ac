/*
 * Shows and hides a banner ad in one of two ways chosen by AdCtrl.AdStrategy. Strategy 1 keeps one
 * GpBannerAdModel per unit id, keyed "1", "2" and so on in insertion order, and shows them through
 * a container view that all models share. Strategy 2 keeps one MaxBannerAdModel and hides it
 * through its own view. init keeps the first activity, sets up the chosen path and then preloads
 * immediately.
 */
package com.allarex.game.home.partner.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.allarex.game.home.R;
import com.allarex.game.home.partner.ad.admob.GpBannerAdModel;
import com.allarex.game.home.partner.ad.applovin.MaxBannerAdModel;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class BannerVideoCtrl {
    public final static String TAG = "####AdCtrl####BannerVideoCtrl####";

    /**
     * Only the first activity passed to init is kept; later init calls reuse it.
     */
    private static Activity _Activity = null;
    private static String[] AD2UNIT_ID_ARRAY = {
            "YOUR_ADMOB_BANNER_UNIT_ID"
    };
    /**
     * Keys are 1-based index strings, and the map's insertion order is the order in which
     * showVideoAd falls back.
     */
    private static LinkedHashMap<String, GpBannerAdModel> _Prio2BannerAdMap = new LinkedHashMap<String, GpBannerAdModel>();

    public static void init(Activity activity) {
        Log.e(TAG, "###########bannerAdInit");
        if(_Activity == null)
        {
            _Activity = activity;
        }

        if(AdCtrl.AdStrategy == 1){
            // The container is a static field on GpBannerAdModel that all models share, and it
            // stays invisible until a model shows.
            GpBannerAdModel.m_BannerContainer = _Activity.findViewById(R.id.AdMobbanner_container);
            GpBannerAdModel.m_BannerContainer.setVisibility(View.INVISIBLE);
        }else if(AdCtrl.AdStrategy == 2){

            maxBannerAdModel = new MaxBannerAdModel(0,_Activity);

        }

        preloadAllAd();
    }

    private static MaxBannerAdModel maxBannerAdModel;
    /**
     * Calling init again builds fresh models and puts them under the same keys, replacing the
     * earlier ones.
     */
    private static void preloadAllAd() {
        if(AdCtrl.AdStrategy == 1){
            for (int i = 0; i < AD2UNIT_ID_ARRAY.length; i++) {
                // With the single unit id, i is 0, so the model gets priority 1 and key "1".
                GpBannerAdModel bannerAdModel = new GpBannerAdModel(i + 1, _Activity);
                bannerAdModel.setUnitId(AD2UNIT_ID_ARRAY[i]);
                _Prio2BannerAdMap.put("" + (i + 1), bannerAdModel);
                Log.e(TAG, "preloadAllBannerAd to load index:" + (i + 1) + " unit:" + AD2UNIT_ID_ARRAY[i]);
                bannerAdModel.preloadAd();
            }

        }else if(AdCtrl.AdStrategy == 2){
            maxBannerAdModel.preloadAd();
        }
    }

    /**
     * In strategy 1, the requested key is tried first and a miss (including null) is only logged.
     * The loop then runs in key order regardless and stops at the first model whose showVideoAd
     * returns 1.
     */
    public static void showVideoAd(String prio) {
        if(AdCtrl.AdStrategy == 1){
            GpBannerAdModel bannerAdModel = _Prio2BannerAdMap.get(prio);
            if (bannerAdModel != null) {
                bannerAdModel.showVideoAd();
                Log.e(TAG, "###########showBannerAd 播放的BannerAd index:" + prio);
            } else {
                Log.e(TAG, "###########showBannerAd BannerVideoModel未获取 index:" + prio);
            }

            Iterator iter = _Prio2BannerAdMap.keySet().iterator();
            while (iter.hasNext()) {
                final String index = (String) iter.next();
                bannerAdModel = _Prio2BannerAdMap.get(index);
                if (bannerAdModel == null) {
                    Log.e(TAG, "###########showBannerAd BannerVideoModel未获取 index:" + index);
                    continue;
                }
                final int res = bannerAdModel.showVideoAd();
                if (res == 1) {
                    Log.e(TAG, "###########showBannerAd 最终播放的BannerAd index:" + index);
                    break;
                }
            }
        }else if(AdCtrl.AdStrategy == 2){
            maxBannerAdModel.showVideoAd();
        }
    }

    public static void hideVideoAd() {
        Log.e(TAG, "###########hideBannerAd 隐藏banner");
        if(AdCtrl.AdStrategy == 1){
            // Only the shared container is hidden; the models and their loaded ads stay in the
            // map.
            GpBannerAdModel.m_BannerContainer.setVisibility(View.INVISIBLE);
        }else if(AdCtrl.AdStrategy == 2){
            // The Max banner is found by view id, removed from layout with GONE, and its
            // auto-refresh is stopped.
            MaxAdView maxAdView = _Activity.findViewById(R.id.banner_ad_view);
            maxAdView.setVisibility(View.GONE);

            maxAdView.stopAutoRefresh();
        }
    }
}
