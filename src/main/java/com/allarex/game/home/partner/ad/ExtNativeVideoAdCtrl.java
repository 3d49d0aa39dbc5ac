/*
 * Manages the "ext" native ad slot, which uses three AdMob native models priced 18, 9 and 1 and
 * flagged as ext. The models are kept in a map re-ordered by descending price. preloadAd loads one
 * model per call through the shared cursor `it`, so repeated calls walk the models from highest to
 * lowest price. showVideoAd displays whatever model is held in the public nativeAdModel field. It
 * reports the outcome through Partner.Java2Js_NativeVideoAdResult.
 */
package com.allarex.game.home.partner.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.allarex.game.home.R;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.admob.GpNativeAdModel;
import com.allarex.game.home.partner.ad.base.BaseNativeAdModel;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtNativeVideoAdCtrl {
    public final static String TAG = "####AdCtrl####ExtNativeAd####";

    private static Activity _Activity = null;
    private static String[] AD2UNIT_ID_ARRAY_GP = {
            "YOUR_ADMOB_NATIVE_UNIT_ID_1",
            "YOUR_ADMOB_NATIVE_UNIT_ID_2",
            "YOUR_ADMOB_NATIVE_UNIT_ID_3"
    };
    /**
     * Prices match the unit ids by index and only drive the sort order.
     */
    private static int[] AD2VALUE_ARRAY_GP = {
            18,
            9,
            1
    };

    /**
     * Read by showVideoAd; null means there is nothing to show and the failure result is reported.
     */
    public static BaseNativeAdModel nativeAdModel;

    private static LinkedHashMap<String, BaseNativeAdModel> _Prio2NativeAdMap = new LinkedHashMap<String, BaseNativeAdModel>();
    /**
     * Key cursor kept between preloadAd calls; null means the next call starts again at the
     * highest price.
     */
    private static Iterator it = null;
    public static void init(Activity activity) {
        if (_Activity == null) {
            _Activity = activity;
        }

        // Both the template view and its container start hidden, matching hideVideoAd.
        TemplateView templateView = _Activity.findViewById(R.id.my_template);
        templateView.setVisibility(View.INVISIBLE);
        FrameLayout native_ad_container = _Activity.findViewById(R.id.native_ad_container);
        native_ad_container.setVisibility(View.INVISIBLE);
        initAdMap();
        preloadAd();
    }

    private static void initAdMap() {
        for (int i = 0; i < AD2UNIT_ID_ARRAY_GP.length; i++) {
            GpNativeAdModel nativeAdModel = new GpNativeAdModel(i + 1, _Activity);
            nativeAdModel.setUnitId(AD2UNIT_ID_ARRAY_GP[i]);
            nativeAdModel.setPrice(AD2VALUE_ARRAY_GP[i]);
            nativeAdModel.setIsExt(true);
            _Prio2NativeAdMap.put("" + (i + 1), nativeAdModel);
        }

        // The comparator returns b minus a, which sorts by descending price. The prices 18, 9 and
        // 1 give the key order "1", "2", "3".
        List<Map.Entry<String,BaseNativeAdModel>> list = new ArrayList<Map.Entry<String, BaseNativeAdModel>>(_Prio2NativeAdMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, BaseNativeAdModel>>() {
            public int compare(Map.Entry<String, BaseNativeAdModel> a,
                               Map.Entry<String, BaseNativeAdModel> b) {
                return b.getValue().getPrice() - a.getValue().getPrice();
            }
        });

        // Re-inserting the sorted entries into the emptied LinkedHashMap makes its iteration order
        // follow price.
        _Prio2NativeAdMap.clear();
        // A cursor over the old entries would fail on the rebuilt map; the chain starts again.
        it = null;
        for (Map.Entry<String, BaseNativeAdModel> m : list) {
            _Prio2NativeAdMap.put(m.getKey(),m.getValue());
            Log.v(TAG,"after sort, put"+m.getKey()+" unit:"+m.getValue().getUnitId()+"to map");
        }
        list.clear();
    }
    /**
     * Each call preloads exactly one model. With three models, calls one to three load prices 18,
     * 9 and 1. A fourth call finds the cursor exhausted, resets it, sets GpNativeAdModel.isTimeout
     * and loads nothing. Any exception is logged and not rethrown.
     */
    public static void preloadAd() {
        try {
            if (it != null) {
                if (!it.hasNext()) {
                    Log.e(TAG, "###########preloadExtNativeAd, all ads preloaded!");
                    it = null;
                    GpNativeAdModel.isTimeout = true;
                    return;
                }
            } else {
                it = _Prio2NativeAdMap.keySet().iterator();
            }
            BaseNativeAdModel adModel = _Prio2NativeAdMap.get(it.next());
            adModel.preloadAd();
            Log.e(TAG, "###########preloadExtNativeAd, price: " + adModel.getPrice());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void showVideoAd(String prio) {
        // The preload chain restarts from the top price on the next preloadAd call.
        it = null;
        final BaseNativeAdModel videoAd = nativeAdModel;
        if (videoAd != null) {
            Log.e(TAG, "###########showExtNativeAd 最终播放的ExtNativeAd price:" + videoAd.getPrice());
            if (videoAd.showVideoAd() == 1) {
                // A result of 0 means shown. A result of 2 is sent when the model is null or its
                // showVideoAd does not return 1.
                Partner.Java2Js_NativeVideoAdResult(0);
                return;
            }
        } else {
            Log.e(TAG, "###########showExtNativeAd NativeVideoModel为null");
        }
        Partner.Java2Js_NativeVideoAdResult(2);
    }

    /**
     * Only visibility changes here, so the loaded model is left untouched.
     */
    public static void hideVideoAd() {
        Log.e(TAG, "###########hideExtNativeAd 隐藏native");
        TemplateView templateView = _Activity.findViewById(R.id.my_template);
        templateView.setVisibility(View.INVISIBLE);
        FrameLayout native_ad_container = _Activity.findViewById(R.id.native_ad_container);
        native_ad_container.setVisibility(View.INVISIBLE);
    }

}
