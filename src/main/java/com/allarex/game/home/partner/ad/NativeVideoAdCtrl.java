/*
 * Keeps a price-ranked chain of native ad models from two networks and preloads them one at a
 * time. init stores the activity, hides both ad views, fills the shared map and makes the first
 * preloadAd call. Each later preloadAd call moves the shared cursor on to the next cheaper model
 * until the chain runs out. showVideoAd plays whichever model nativeAdModel holds, reports the
 * outcome through Partner and resets the cursor, and hideVideoAd hides the views again.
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
import com.allarex.game.home.partner.ad.fackbook.FbNativeAdModel;
import com.google.android.ads.nativetemplates.TemplateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NativeVideoAdCtrl {
    public static final String TAG = "####AdCtrl####NativeVideoAd####";
    // 原生广告 admob广告id
    private static String[] AD2UNIT_ID_ARRAY_GP = new String[]{
            "YOUR_ADMOB_NATIVE_UNIT_ID_1",  //1st
            "YOUR_ADMOB_NATIVE_UNIT_ID_2",  //2nd
            "YOUR_ADMOB_NATIVE_UNIT_ID_3"   //3rd
    };
    /**
     * Paired by index with the unit id array above, so both arrays must keep the same length;
     * these values are used only to rank the models.
     */
    private static int[] AD2VALUE_ARRAY_GP = new int[]{
            18, 9, 1
    };
    // 原生广告 fackbook广告id
    private static String[] AD2UNIT_ID_ARRAY_FB = new String[]{
            "YOUR_FB_NATIVE_PLACEMENT_ID_1",
            "YOUR_FB_NATIVE_PLACEMENT_ID_2",
            "YOUR_FB_NATIVE_PLACEMENT_ID_3"
    };
    private static int[] AD2VALUE_ARRAY_FB = new int[]{
            20, 10, 2
    };
    /**
     * Keys are the string form of each model's number, and the insertion order after sorting is
     * the preload order, highest price first.
     */
    private static LinkedHashMap<String, BaseNativeAdModel> _Prio2NativeAdMap = new LinkedHashMap<String, BaseNativeAdModel>();

    private static Activity _Activity;

    /**
     * Shared cursor over the map keys; null means the next preloadAd call starts again from the
     * highest price.
     */
    private static Iterator it = null;

    public static BaseNativeAdModel nativeAdModel;


    /**
     * Only the first activity passed in is kept, but a later call still hides the views, refills
     * the map and restarts preloading.
     */
    public static void init(Activity activity) {
        if (null == _Activity) {
            _Activity = activity;
        }

        TemplateView template = _Activity.findViewById(R.id.my_template);
        template.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = _Activity.findViewById(R.id.native_ad_container);
        frameLayout.setVisibility(View.INVISIBLE);

        initAdMap();
        preloadAd();
    }

    private static void initAdMap() {
        for (int i = 0; i < AD2UNIT_ID_ARRAY_GP.length; ++i) {
            GpNativeAdModel nativeAdModel = new GpNativeAdModel(i + 1, _Activity);
            nativeAdModel.setUnitId(AD2UNIT_ID_ARRAY_GP[i]);
            nativeAdModel.setPrice(AD2VALUE_ARRAY_GP[i]);
            _Prio2NativeAdMap.put("" + (i + 1), nativeAdModel);
        }
        for (int i = 0; i < AD2UNIT_ID_ARRAY_FB.length; ++i) {
            // Facebook models are numbered after the admob ones, so the keys run "4" to "6" and
            // never collide with the admob keys "1" to "3".
            FbNativeAdModel nativeAdModel = new FbNativeAdModel(AD2UNIT_ID_ARRAY_GP.length + i + 1, _Activity);
            nativeAdModel.setUnitId(AD2UNIT_ID_ARRAY_FB[i]);
            nativeAdModel.setPrice(AD2VALUE_ARRAY_FB[i]);
            _Prio2NativeAdMap.put("" + (AD2UNIT_ID_ARRAY_GP.length + i + 1), nativeAdModel);
        }
        // 按价格从高到低排序
        List<Map.Entry<String, BaseNativeAdModel>> list = new ArrayList<Map.Entry<String, BaseNativeAdModel>>(_Prio2NativeAdMap.entrySet());
        // Sorts by descending price, and the sort is stable, so equal prices keep their first
        // order; with these arrays the keys end up as 4 (20), 1 (18), 5 (10), 2 (9), 6 (2), 3 (1).
        Collections.sort(list, new Comparator<Map.Entry<String, BaseNativeAdModel>>() {
            public int compare(Map.Entry<String, BaseNativeAdModel> p1, Map.Entry<String, BaseNativeAdModel> p2) {
                return p2.getValue().getPrice() - p1.getValue().getPrice();
            }
        });
        // Clearing the LinkedHashMap and refilling it from the sorted list is what makes its
        // iteration follow price order.
        _Prio2NativeAdMap.clear();
        // A cursor over the old entries would fail on the rebuilt map; the chain starts again.
        it = null;
        for (Map.Entry<String, BaseNativeAdModel> name : list) {
            _Prio2NativeAdMap.put(name.getKey(), name.getValue());
            Log.v(TAG, "after sort, put" + name.getKey() + " unit:" + name.getValue().getUnitId() + "to map");
        }
        list.clear();
    }


    public static void preloadAd() {
        try {
            // On the call after the last model, nothing is preloaded; the cursor is cleared and
            // the timeout flags of both model classes are set instead.
            if (it != null) {
                if (!it.hasNext()) {
                    Log.e(TAG, "###########preloadNativeAd, all ads preloaded!");
                    it = null;
                    GpNativeAdModel.isTimeout = true;
                    FbNativeAdModel.isTimeout = true;
                    return;
                }
            } else {
                it = _Prio2NativeAdMap.keySet().iterator();
            }
            // An empty map makes next throw; that exception, and any failure in the model's own
            // preload, reaches the catch below and is only logged.
            BaseNativeAdModel mNativeVideoAdModel = _Prio2NativeAdMap.get(it.next());
            mNativeVideoAdModel.preloadAd();
            Log.e(TAG, "###########preloadNativeAd, price: " + mNativeVideoAdModel.getPrice());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void showVideoAd(String type) {
        it = null;
        // A return value of 1 counts as success and reports 0; a null model or any other return
        // value falls through and reports 2.
        if (nativeAdModel != null) {
            Log.e(TAG, "###########showNativeAd 最终播放的NativeAd price:" + nativeAdModel.getPrice());
            int showRes = nativeAdModel.showVideoAd();
            if (1 == showRes) {
                Partner.Java2Js_NativeVideoAdResult(0);
                return;
            }
        } else {
            Log.e(TAG, "###########showNativeAd NativeVideoModel为null");
        }
        Partner.Java2Js_NativeVideoAdResult(2);
    }


    public static void hideVideoAd() {
        Log.e(TAG, "###########hideNativeAd 隐藏native");
        TemplateView template = _Activity.findViewById(R.id.my_template);
        template.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = _Activity.findViewById(R.id.native_ad_container);
        frameLayout.setVisibility(View.INVISIBLE);
    }

}
