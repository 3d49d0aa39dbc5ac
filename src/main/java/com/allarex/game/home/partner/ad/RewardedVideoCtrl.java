/*
 * Runs rewarded video ads under the strategy held in AdCtrl.AdStrategy. Strategy 1 builds a
 * price-ranked chain of admob and Facebook models and preloads them one per preloadAd call through
 * a shared cursor, while strategy 2 uses a single applovin model. init must run first, because it
 * stores the activity and builds the models the strategy needs before the first preload.
 * showVideoAd plays rewardAdModel or the applovin model and reports failure through Partner with
 * code 2.
 */
package com.allarex.game.home.partner.ad;

import android.app.Activity;
import android.util.Log;

import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.admob.GpRewardAdModel;
import com.allarex.game.home.partner.ad.applovin.MaxRewardAdModel;
import com.allarex.game.home.partner.ad.base.BaseRewardAdModel;
import com.allarex.game.home.partner.ad.fackbook.FbRewardAdModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RewardedVideoCtrl{
    public static final String TAG = "####AdCtrl####RewardVideoAd####";
    // 激励视频广告 admob广告id
    private static String[] AD2UNIT_ID_ARRAY_GP = new String[]{
            "YOUR_ADMOB_REWARD_UNIT_ID_1",  //1st
            "YOUR_ADMOB_REWARD_UNIT_ID_2",  //2nd
            "YOUR_ADMOB_REWARD_UNIT_ID_3",   //3rd
            "YOUR_ADMOB_REWARD_UNIT_ID_4"   //4th

    };
    /**
     * Paired by index with the admob unit ids; the two arrays must have the same length, and the
     * values only rank the models.
     */
    private static int[] AD2VALUE_ARRAY_GP = new int[]{
            25, 15, 5, 1
    };
    private static String[] AD2UNIT_ID_ARRAY_FB = new String[]{
            "YOUR_FB_REWARD_PLACEMENT_ID_1",
            "YOUR_FB_REWARD_PLACEMENT_ID_2",
            "YOUR_FB_REWARD_PLACEMENT_ID_3",
            "YOUR_FB_REWARD_PLACEMENT_ID_4"

    };
    private static int[] AD2VALUE_ARRAY_FB = new int[]{
            30, 20, 10, 2
    };
    /**
     * Filled only under strategy 1; keys are string model numbers, and the insertion order after
     * sorting is the preload order, highest price first.
     */
    private static LinkedHashMap<String, BaseRewardAdModel> _Prio2RewardAdMap = new LinkedHashMap<String, BaseRewardAdModel>();

    private static Activity _Activity;

    /**
     * Shared cursor into the map keys; null means the next preloadAd call starts again at the top
     * price.
     */
    private static Iterator it = null;

    public static BaseRewardAdModel rewardAdModel;

    private static MaxRewardAdModel maxRewardAdModel;

    /**
     * Any strategy value other than 1 creates the applovin model, using the activity argument and
     * number 0, but preloadAd and showVideoAd act only for values 1 and 2.
     */
    public static void init(Activity activity){
        if(null == _Activity){
            _Activity = activity;
        }
        //获取广告策略（1:admob+Facebook 2:appLovin）
        int adType = AdCtrl.AdStrategy;
        if(adType == 1){
            initAdMap();
        }else {
            maxRewardAdModel = new MaxRewardAdModel(0,activity);
            maxRewardAdModel.setUnitId("YOUR_MAX_REWARD_UNIT_ID");
        }
        preloadAd();
    }

    private static void initAdMap() {
        for (int i = 0; i < AD2UNIT_ID_ARRAY_GP.length; ++i) {
            GpRewardAdModel rewardAdModel = new GpRewardAdModel(i + 1, _Activity);
            rewardAdModel.setUnitId(AD2UNIT_ID_ARRAY_GP[i]);
            rewardAdModel.setPrice(AD2VALUE_ARRAY_GP[i]);
            _Prio2RewardAdMap.put("" + (i + 1), rewardAdModel);
        }
        for (int i = 0; i < AD2UNIT_ID_ARRAY_FB.length; ++i) {
            // Facebook models are numbered after the four admob ones, so their keys run "5" to "8"
            // and never collide with "1" to "4".
            FbRewardAdModel rewardAdModel = new FbRewardAdModel(AD2UNIT_ID_ARRAY_GP.length + i + 1, _Activity);
            rewardAdModel.setUnitId(AD2UNIT_ID_ARRAY_FB[i]);
            rewardAdModel.setPrice(AD2VALUE_ARRAY_FB[i]);
            _Prio2RewardAdMap.put("" + (AD2UNIT_ID_ARRAY_GP.length + i + 1), rewardAdModel);
        }
        // 按价格从高到低排序
        List<Map.Entry<String, BaseRewardAdModel>> list = new ArrayList<Map.Entry<String, BaseRewardAdModel>>(_Prio2RewardAdMap.entrySet());
        // Sorts by descending price, stable for ties; with these arrays the chain is 5 (30), 1
        // (25), 6 (20), 2 (15), 7 (10), 3 (5), 8 (2), 4 (1).
        Collections.sort(list, new Comparator<Map.Entry<String, BaseRewardAdModel>>() {
            public int compare(Map.Entry<String, BaseRewardAdModel> p1, Map.Entry<String, BaseRewardAdModel> p2) {
                return p2.getValue().getPrice() - p1.getValue().getPrice();
            }
        });
        _Prio2RewardAdMap.clear();
        // A cursor over the old entries would fail on the rebuilt map; the chain starts again.
        it = null;
        for (Map.Entry<String, BaseRewardAdModel> name : list) {
            _Prio2RewardAdMap.put(name.getKey(), name.getValue());
            Log.v(TAG, "after sort, put" + name.getKey() + " unit:" + name.getValue().getUnitId() + "to map");
        }
        list.clear();
    }


    public static void preloadAd(){
        Log.i(TAG, "#### enter preloadAd");
        //获取广告策略（1:admob+Facebook 2:appLovin）
        int adType = AdCtrl.AdStrategy;
        if(adType == 1){
            Log.i(TAG, "#### preloadAd enter strategy A");
            try {
                if (it != null) {
                    // Once every key has been handed out, the cursor is cleared and the call ends.
                    // Unlike the native chain, no timeout flag is set, so the following call
                    // starts again from the top.
                    if (!it.hasNext()) {
                        Log.e(TAG, "###########preloadRewardAd, all ads preloaded!");
                        it = null;
                        return;
                    }
                } else {
                    it = _Prio2RewardAdMap.keySet().iterator();
                }
                Log.i(TAG, "set" + _Prio2RewardAdMap.keySet());
                // An empty map makes next throw; that exception, and any failure in the model's
                // preload, is caught and only logged.
                BaseRewardAdModel mRewardVideoAdModel = _Prio2RewardAdMap.get(it.next());
                Log.e(TAG, "###########preloadRewardAd, price: " + mRewardVideoAdModel.getPrice());
                mRewardVideoAdModel.preloadAd();
            }catch (Exception e){
                Log.e(TAG,e.toString());
            }
        }else if (adType == 2){
            Log.i(TAG, "#### preloadAd enter strategy B");
            // The applovin path has no cursor; each call asks the single model to preload.
            maxRewardAdModel.preloadAd();
        }

    }

    public static void showVideoAd(String type){
        //获取广告策略
        int adType = AdCtrl.AdStrategy;
        if(adType == 1){
            // Showing restarts the price chain for the next preload. A return of 1 ends the call
            // without reporting, and a null model or any other value reports 2.
            it = null;
            if(rewardAdModel!=null){
                Log.e(TAG,"###########showRewardAd 最终播放的RewardAd price:"+rewardAdModel.getPrice());
                int showRes = rewardAdModel.showVideoAd();
                if(1 == showRes){
                    return;
                }
            }else{
                Log.e(TAG,"###########showRewardAd RewardVideoModel为null");
            }
            Partner.Java2Js_RewardedVideoAdResult(2);
        }else if (adType == 2){
            // This branch leaves the cursor alone but follows the same rule: a return of 1 ends
            // the call silently, and anything else reports 2.
            if (maxRewardAdModel != null){
                int res = maxRewardAdModel.showVideoAd();
                Log.e(TAG,"###########showRewardAd res = "+ res);
                if(1 == res){
                    return;
                }
            }else{
                Log.e(TAG,"###########showRewardAd RewardVideoModel为null");
            }
            Partner.Java2Js_RewardedVideoAdResult(2);
        }

    }

}
