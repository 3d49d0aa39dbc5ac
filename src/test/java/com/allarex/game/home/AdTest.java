package com.allarex.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class AdTest extends AppCase {
    private AppActivity preload(int strategy) throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_AB_initPlayer(strategy);
        Partner.Js2Java_PreloadAllAd();
        AppStart.idle(0);
        js();
        return activity;
    }

    /** The prices of the units a chain preloaded, in order, from its controller's log. */
    private static String prices(String tag) {
        StringBuilder text = new StringBuilder();
        for (Matcher m = Pattern.compile("price: (\\d+)").matcher(log(tag)); m.find(); ) {
            text.append(text.length() > 0 ? "," : "").append(m.group(1));
        }
        return text.toString();
    }

    private static int visibility(AppActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void strategyOnePreloadsTheBestRewardedInterstitialAndTheBanner() throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_AB_initPlayer(1);
        Partner.Js2Java_PreloadAllAd();
        AppStart.idle(0);
        // Audience Network's 30 heads both chains (index 5); the first unit fills, so the chain stops.
        assertEquals(expr("Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '5', '')\n"
                + "Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '5', '')\n"), js());
        assertEquals("30", prices("####AdCtrl####RewardVideoAd####"));
        assertEquals("30", prices("####AdCtrl####InterstitialVideoAd####"));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.AdMobbanner_container));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.AdMobbanner_container)).getChildCount());
    }

    @Test
    public void rewardedVideoIsWatchedAndItsLoadTimeReachesTheBiCollector() throws Exception {
        BlockingQueue<String> rows = new LinkedBlockingQueue<>();
        HttpServer bi = AppStart.biCollector(rows::add);
        try {
            Partner.Js2Java_ShowRewardedVideoAd("shop");
            preload(1);
            Partner.Js2Java_ShowRewardedVideoAd("shop");
            assertEquals("Partner.Java2Js_RewardedVideoAdResult(0)\n"
                    + expr("Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '5', '')\n"), js());
            String row = "data={\"table\": \"ad_load_time\",\"row\": \"26,fb,reward,YOUR_FB_REWARD_PLACEMENT_ID_1,0,0\"}";
            for (String got = ""; !got.equals(row); ) {
                got = rows.poll(10, TimeUnit.SECONDS);
            }
        } finally {
            bi.stop(0);
        }
    }

    @Test
    public void rewardedWithNothingLoadedAnswersTwo() throws Exception {
        start();
        Partner.Js2Java_AB_initPlayer(1);
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        assertEquals("Partner.Java2Js_RewardedVideoAdResult(2)\n", js());
    }

    @Test
    public void interstitialClosesWithZero() throws Exception {
        preload(1);
        Partner.Js2Java_ShowInterstitialVideoAd("level");
        assertTrue(js().startsWith("Partner.Java2Js_InterstitialVideoAdResult(0)\n"));
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        AppActivity activity = preload(1);
        Partner.Js2Java_ShowBannerAd();
        AppStart.idle(0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.AdMobbanner_container));
        Partner.Js2Java_HideBannerAd();
        AppStart.idle(0);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.AdMobbanner_container));
    }

    @Test
    public void nativeAndExtNativeShowThenHide() throws Exception {
        AppActivity activity = start();
        Partner.Js2Jave_ShowNativeAd();
        AppStart.idle(0);
        assertTrue(js().startsWith("Partner.Java2Js_NativeVideoAdResult(0)\n"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.native_ad_container));
        Partner.Js2Jave_ShowExtNativeAd();
        AppStart.idle(0);
        assertTrue(js().startsWith("Partner.Java2Js_NativeVideoAdResult(0)\n"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.my_template));
        Partner.Js2Jave_HideNativeAd();
        AppStart.idle(0);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.native_ad_container));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.my_template));
    }

    @Test
    public void chainsWalkEveryUnitByPriceWhileLoadsFailThenAnswerTwo() throws Exception {
        MobileAds.setLoadError(3);
        AudienceNetworkAds.setLoadError(1001);
        preload(1);
        assertEquals("30,25,20,15,10,5,2,1", prices("####AdCtrl####RewardVideoAd####"));
        assertEquals("30,25,20,15,10,5,2,1", prices("####AdCtrl####InterstitialVideoAd####"));
        assertEquals("20,18,10,9,2,1", prices("####AdCtrl####NativeVideoAd####"));
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        assertTrue(js().startsWith("Partner.Java2Js_RewardedVideoAdResult(2)\n"));
        Partner.Js2Java_ShowInterstitialVideoAd("level");
        assertTrue(js().startsWith("Partner.Java2Js_InterstitialVideoAdResult(2)\n"));
        Partner.Js2Jave_ShowNativeAd();
        AppStart.idle(0);
        assertTrue(js().startsWith("Partner.Java2Js_NativeVideoAdResult(2)\n"));
    }

    @Test
    public void extNativeChainWalksTheAdMobUnitsByPriceThenAnswersTwo() throws Exception {
        MobileAds.setLoadError(3);
        start();
        assertEquals("18,9,1", prices("####AdCtrl####ExtNativeAd####"));
        Partner.Js2Jave_ShowExtNativeAd();
        AppStart.idle(0);
        assertTrue(js().startsWith("Partner.Java2Js_NativeVideoAdResult(2)\n"));
    }

    @Test
    public void extNativeChainMovesOnWhenEachLoadOutlastsTheWatchdog() throws Exception {
        MobileAds.setLoadDelay(60000);
        AdCtrl.IntervalTime = 1000;
        start();
        AppStart.idle(5000);
        assertEquals("18,9,1", prices("####AdCtrl####ExtNativeAd####"));
    }

    @Test
    public void preloadingAllAgainStartsTheChainsAfresh() throws Exception {
        preload(1);
        Partner.Js2Java_PreloadAllAd();
        AppStart.idle(0);
        assertEquals("30,30", prices("####AdCtrl####RewardVideoAd####"));
        assertEquals("30,30", prices("####AdCtrl####InterstitialVideoAd####"));
    }

    @Test
    public void aFailedUnitHandsOnToTheNextPriceOfTheOtherNetwork() throws Exception {
        AudienceNetworkAds.setLoadError(1001);
        start();
        Partner.Js2Java_AB_initPlayer(1);
        Partner.Js2Java_PreloadAllAd();
        AppStart.idle(0);
        assertEquals("30,25", prices("####AdCtrl####RewardVideoAd####"));
        assertTrue(js().contains(expr("Partner.Java2Js_StatsRewardedVideoAdLoadResult(1001, '5', '')\n"
                + "Partner.Java2Js_StatsRewardedVideoAdLoadResult(1001, '5', '')\n"
                + "Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '1', '')\n")));
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        assertTrue(js().startsWith("Partner.Java2Js_RewardedVideoAdResult(0)\n"));
    }

    @Test
    public void maxStrategyShowsRewardedInterstitialAndBanner() throws Exception {
        AppActivity activity = preload(2);
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        assertEquals("Partner.Java2Js_RewardedVideoAdResult(0)\n", js());
        Partner.Js2Java_ShowInterstitialVideoAd("level");
        assertEquals("Partner.Java2Js_InterstitialVideoAdResult(0)\n", js());
        assertEquals(View.GONE, visibility(activity, R.id.banner_ad_view));
        Partner.Js2Java_ShowBannerAd();
        AppStart.idle(0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.banner_ad_view));
        Partner.Js2Java_HideBannerAd();
        AppStart.idle(0);
        assertEquals(View.GONE, visibility(activity, R.id.banner_ad_view));
    }

    @Test
    public void maxLoadFailureAnswersTwoAndRetriesTwoSecondsLater() throws Exception {
        AppLovinSdk.setLoadError(204);
        preload(2);
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        Partner.Js2Java_ShowInterstitialVideoAd("level");
        assertEquals("Partner.Java2Js_RewardedVideoAdResult(2)\nPartner.Java2Js_InterstitialVideoAdResult(2)\n", js());
        AppLovinSdk.setLoadError(0);
        AppStart.idle(2000);
        Partner.Js2Java_ShowRewardedVideoAd("shop");
        Partner.Js2Java_ShowInterstitialVideoAd("level");
        assertEquals("Partner.Java2Js_RewardedVideoAdResult(0)\nPartner.Java2Js_InterstitialVideoAdResult(0)\n", js());
    }
}
