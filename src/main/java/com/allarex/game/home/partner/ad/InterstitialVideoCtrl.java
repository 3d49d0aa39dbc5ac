/*
 * Requests interstitial ads in one of two ways chosen by AdCtrl.AdStrategy. Strategy 1 builds four
 * AdMob and four Facebook models with fixed prices and orders them by descending price in one map.
 * preloadAd then loads one model per call through the shared cursor `it`. Strategy 2 uses a single
 * MaxInterstitialAdModel for both preload and show. In both strategies a failed show is reported
 * through Partner.Java2Js_InterstitialVideoAdResult(2), while a successful show sends nothing from
 * this class.
 */
package com.allarex.game.home.partner.ad;

import android.app.Activity;
import android.util.Log;

import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.admob.GpInterstitialAdModel;
import com.allarex.game.home.partner.ad.applovin.MaxInterstitialAdModel;
import com.allarex.game.home.partner.ad.base.BaseInterstitialAdModel;
import com.allarex.game.home.partner.ad.fackbook.FbInterstitialAdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterstitialVideoCtrl {
    public final static String TAG = "####AdCtrl####InterstitialVideoAd####";

    private static Activity _Activity = null;
    private static String[] AD2UNIT_ID_ARRAY_GP = {
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1",
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2",
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_3",
            "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_4",
    };
    /**
     * AdMob prices match the unit ids by index.
     */
    private static int[] AD2VALUE_ARRAY_GP = {
            25,
            15,
            5,
            1
    };

    private static String[] AD2UNIT_ID_ARRAY_FB = {
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1",
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2",
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_3",
            "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_4",
    };
    /**
     * Facebook prices match the placement ids by index.
     */
    private static int[] AD2VALUE_ARRAY_FB = {
            30,
            20,
            10,
            2
    };
    /**
     * The model showVideoAd uses in strategy 1; null means the show fails with result 2.
     */
    public static BaseInterstitialAdModel interstitialAdModel;
    private static LinkedHashMap<String, BaseInterstitialAdModel> _Prio2InterstitialAdMap = new LinkedHashMap<String, BaseInterstitialAdModel>();

    /**
     * Key cursor kept between preloadAd calls; null restarts the chain at the highest price.
     */
    private static Iterator it = null;

    public static void init(Activity activity) {
        if (_Activity == null) {
            _Activity = activity;
        }
        if (AdCtrl.AdStrategy == 1) {
            initAdMap();
        } else if (AdCtrl.AdStrategy == 2) {

            // Built from the activity passed to this call rather than the stored one, and replaced
            // on every init.
            maxInterAdModel = new MaxInterstitialAdModel(0,activity);
            maxInterAdModel.setUnitId("YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID");

        }

        preloadAd();
    }

    private static void initAdMap() {
        for (int i = 0; i < AD2UNIT_ID_ARRAY_GP.length; i++) {
            GpInterstitialAdModel interstitialAdModel = new GpInterstitialAdModel(i + 1, _Activity);
            interstitialAdModel.setUnitId(AD2UNIT_ID_ARRAY_GP[i]);
            interstitialAdModel.setPrice(AD2VALUE_ARRAY_GP[i]);
            _Prio2InterstitialAdMap.put("" + (i + 1), interstitialAdModel);
        }
        for (int i = 0; i < AD2UNIT_ID_ARRAY_FB.length; i++) {
            // Facebook keys continue after the AdMob ones, so i = 0 gives priority and key 5.
            FbInterstitialAdModel interstitialAdModel = new FbInterstitialAdModel(i + AD2UNIT_ID_ARRAY_GP.length + 1, _Activity);
            interstitialAdModel.setUnitId(AD2UNIT_ID_ARRAY_FB[i]);
            interstitialAdModel.setPrice(AD2VALUE_ARRAY_FB[i]);
            _Prio2InterstitialAdMap.put("" + (i + AD2UNIT_ID_ARRAY_GP.length + 1), interstitialAdModel);
        }

        // The prices 25, 15, 5, 1 and 30, 20, 10, 2 sort to 30, 25, 20, 15, 10, 5, 2, 1, giving
        // the key order 5, 1, 6, 2, 7, 3, 8, 4.
        List<Map.Entry<String,BaseInterstitialAdModel>> list = new ArrayList<Map.Entry<String, BaseInterstitialAdModel>>(_Prio2InterstitialAdMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, BaseInterstitialAdModel>>() {
            public int compare(Map.Entry<String, BaseInterstitialAdModel> a,
                               Map.Entry<String, BaseInterstitialAdModel> b) {
                return b.getValue().getPrice() - a.getValue().getPrice();
            }
        });

        // Rebuilding the LinkedHashMap from the sorted list makes iteration follow price; a
        // repeated init overwrites the same keys and sorts again.
        _Prio2InterstitialAdMap.clear();
        // A cursor over the old entries would fail on the rebuilt map; the chain starts again.
        it = null;
        for (Map.Entry<String, BaseInterstitialAdModel> m : list) {
            _Prio2InterstitialAdMap.put(m.getKey(),m.getValue());
            Log.v(TAG,"after sort, put"+m.getKey()+" unit:"+m.getValue().getUnitId()+"to map");
        }
        list.clear();
    }

    public static  MaxInterstitialAdModel maxInterAdModel ;

    /**
     * In strategy 1, each call loads one model, so eight calls load all eight in price order. The
     * ninth call resets the cursor and returns without loading. Exceptions are logged and
     * swallowed. In strategy 2, every call goes to the Max model.
     */
    public static void preloadAd() {
        if (AdCtrl.AdStrategy == 1) {
            Log.i(TAG, "#### preloadAd enter strategy A");
            try {
                Set<String> priorities = _Prio2InterstitialAdMap.keySet();
                if (it != null) {
                    if (!it.hasNext()) {
                        Log.e(TAG, "###########preloadInterAd, all ads preloaded!");
                        it = null;
                        return;
                    }
                } else {
                    it = priorities.iterator();
                }
                BaseInterstitialAdModel adModel = _Prio2InterstitialAdMap.get(it.next());
                adModel.preloadAd();
                Log.e(TAG, "###########preloadInterAd, price: " + adModel.getPrice());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (AdCtrl.AdStrategy == 2) {
            Log.i(TAG, "#### preloadAd enter strategy B");

            maxInterAdModel.preloadAd();

        }
    }

    public static void showVideoAd(String prio) {
        if (AdCtrl.AdStrategy == 1) {
            // The next strategy 1 preload starts again from the highest-priced model.
            it = null;
            final BaseInterstitialAdModel videoAd = interstitialAdModel;
            if (videoAd != null) {
                Log.e(TAG, "###########showInterAd 最终播放的InterAd price:" + videoAd.getPrice());
                // Only a return value of 1 counts as shown; a null model or any other value falls
                // through to result 2.
                if (videoAd.showVideoAd() == 1) {
                    return;
                }
            } else {
                Log.e(TAG, "###########showInterAd InterVideoModel为null");
            }
            Partner.Java2Js_InterstitialVideoAdResult(2);
        } else if (AdCtrl.AdStrategy == 2) {

            // Same contract as strategy 1: return on 1, otherwise report 2.
            if (maxInterAdModel != null) {
                int res = maxInterAdModel.showVideoAd();
                Log.e(TAG, "###########showInterAd res = " + res);
                if (res == 1) {
                    return;
                }
            } else {
                Log.e(TAG, "###########showInterAd InterVideoModel为null");
            }
            Partner.Java2Js_InterstitialVideoAdResult(2);

        }
    }
}
