/*
 * Bridges the Cocos2d-x JavaScript game layer to Android services. Js2Java_* methods are called
 * from JS by their exact names; they either post a PartnerMessage code to appActivity's handler or
 * call AdCtrl, AfCtrl or FbAnalyticCtrl directly. Java2Js_* methods go the other way: they build a
 * JS call string and queue it to run on the GL thread. Pending purchase orders are kept as a JSON
 * list in one SharedPreferences file, which is read, changed and rewritten whole on each update.
 * init must run first, because the methods that use appActivity need it to be set.
 */
package com.allarex.game.home.partner;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.allarex.game.home.AppActivity;
import com.allarex.game.home.GameMisc;
import com.allarex.game.home.LocalPush;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.analytics.FbAnalyticCtrl;
import com.allarex.game.home.partner.appsflyer.AfCtrl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Partner {
    private static final String TAG = "####Home##PartnerGoogle";
    /**
     * Set on the first init call, so any later call returns at once and does not create the push
     * and SDK controllers a second time.
     */
    private static boolean sIsInit = false;
    private static final String DeviceIdentifier = "DeviceIdentifier";
    private static final String GameOrderList = "GameOrderList";
    public static Application application;
    /**
     * Read by Js2Java_GetDeviceIdentifier; while it is still empty, a random UUID is hashed in its
     * place.
     */
    public static String AdvertisingId = "";

    private static AppActivity appActivity;

    /**
     * Both the device identifier and the game order list live in this one preferences file.
     */
    private static String SharedPreferencesName() {
        return "com.allarex.game.home.gplay.PartnerGooglePlay";

    }

    /**
     * Stores the activity and its Application, then starts two local push instances and the ad,
     * AppsFlyer and Facebook analytics controllers, each of which gets the activity.
     */
    public static void init(final AppActivity activity) {

        if (sIsInit) {
            return;
        }
        sIsInit = true;

        appActivity = activity;
        application = activity.getApplication();

        LocalPush p1 = new LocalPush();
        p1.init(appActivity, 1, 1);
        LocalPush p2 = new LocalPush();
        p2.init(appActivity, 2, 2);


        AdCtrl.init(appActivity);
        AfCtrl.init(appActivity);
        FbAnalyticCtrl.init(appActivity);

    }

    //----------------设备信息--------------------
    public static String Js2Java_GetDeviceIdentifier() {
        // Only the first successful call derives the value: the MD5 of AdvertisingId, or of a
        // random UUID if that is empty. The result is stored, so later calls return it unchanged
        // even after AdvertisingId is set, until app data is cleared.
        SharedPreferences sp = appActivity.getSharedPreferences(SharedPreferencesName(), Context.MODE_PRIVATE);
        String ret = sp.getString(DeviceIdentifier, "");
        if (ret.length() > 0) {
            return ret;
        }

        String androidId = AdvertisingId;
        androidId = androidId.isEmpty() ? UUID.randomUUID().toString() : androidId;

        String ui = GameMisc.md5(androidId);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DeviceIdentifier, ui);
        // apply writes in the background, so the value is returned before it reaches disk.
        editor.apply();
        return ui;
    }

    //----------------Google登录--------------------
    public static void Js2Java_SignInGoogleAccount() {
        Log.i(TAG, "进行google登录操作");
        // This only posts the code; the sign-in itself runs wherever appActivity handles
        // MSG_PARTNER_GOOGLE_SIGN_IN.
        appActivity.sendEmptyMessage(PartnerMessage.MSG_PARTNER_GOOGLE_SIGN_IN);
    }

    public static void Js2Java_InitGoogleBilling(String skuList) {
        Message msg = new Message();
        msg.what = PartnerMessage.MSG_PARTNER_INIT_BILLING;
        Bundle bundle = new Bundle();
        Log.i(TAG, "sku-list:" + skuList);
        // The SKU list is passed on as one opaque string under the "sku-list" key. The handler
        // must read that same key.
        bundle.putString("sku-list", skuList);
        msg.setData(bundle);
        appActivity.sendMessage(msg);
    }

    public static void Js2Java_LaunchGoogleBillingFlow(String gameOrder, String sku, int timestamp) {
        Log.i(TAG, "Js->Java支付  orderid:" + gameOrder + " sku:" + sku + " timeStamp:" + timestamp);

        Message msg = new Message();
        msg.what = PartnerMessage.MSG_PARTNER_LAUNCH_BILLING;
        Bundle bundle = new Bundle();
        // The handler for MSG_PARTNER_LAUNCH_BILLING must read these exact keys: "game-order",
        // "sku" and "timestamp", the last one as an int.
        bundle.putString("game-order", gameOrder);
        bundle.putString("sku", sku);
        bundle.putInt("timestamp", timestamp);
        msg.setData(bundle);
        appActivity.sendMessage(msg);
    }

    public static void Java2Js_SignInGoogleAccountResult(final int code, final String account) {
        Log.i(TAG, " Java -> Js google sign code:" + code + " account:" + account);

        // queueEvent runs the block on the GL thread, where the JS engine lives. The account is
        // escaped because it sits inside a double-quoted JS string. With code 0 and account abc,
        // the call is Partner.Java2Js_SignInGoogleAccountResult(0, "abc").
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String format = "Partner.Java2Js_SignInGoogleAccountResult(%d, \"%s\")";
                String expression = String.format(format, code, GameMisc.EscapeDoubleQuotes(account));
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    public static void Java2Js_StatsGoogleLoginResult(final int code) {
        Log.i(TAG, " Java -> Js Java2Js_StatsGoogleLoginResult code:" + code);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                // Only an integer goes into the call, so it needs no escaping.
                String expression = String.format("Partner.Java2Js_StatsGoogleLoginResult(%d)", code);
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    //----------------Facebook登录--------------------
    public static void Js2Java_SignInFBAccount() {
        Log.i(TAG, "进行facebook登录操作");
        appActivity.sendEmptyMessage(PartnerMessage.MSG_PARTNER_FB_SIGN_IN);
    }


    public static void Java2Js_SignInFBAccountResult(final int code, final String account) {
        Log.i(TAG, " Java -> Js google sign code:" + code + " account:" + account);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String format = "Partner.Java2Js_SignInFBAccountResult(%d, \"%s\")";
                String expression = String.format(format, code, GameMisc.EscapeDoubleQuotes(account));
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    //----------------客服--------------------
    public static void Js2Java_ShowCustomerService(String user_id, String platform, String server, String role_id) {
    }

    //----------------订单--------------------

    private static void flushGameOrderList(List<GameOrder> orderList) {
        Gson gson = new Gson();
        String s = gson.toJson(orderList);
        SharedPreferences sp = appActivity.getSharedPreferences(SharedPreferencesName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(GameOrderList, s);
        editor.apply();
    }

    public static List<GameOrder> getGameOrderList() {
        SharedPreferences sp = appActivity.getSharedPreferences(SharedPreferencesName(), Context.MODE_PRIVATE);
        String s = sp.getString(GameOrderList, "");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so a first run gives an empty list
        // rather than an exception.
        GameOrder[] srcList = gson.fromJson(s, GameOrder[].class);
        // The list returned is a new, mutable ArrayList, so callers can add or remove entries and
        // then flush it.
        List<GameOrder> arrayList = new ArrayList<>();
        if (srcList != null) {
            for (int i = 0; i < srcList.length; i++) {
                arrayList.add(srcList[i]);
            }
        }
        return arrayList;
    }

    /**
     * Appends without checking for an existing orderId, so calling it twice stores two entries.
     * The new entry has no token until bindGameOrder sets one.
     */
    public static void addGameOrder(String gameOrder, String sku, int timestamp) {
        List<GameOrder> gameOrderList = getGameOrderList();

        GameOrder gameOrderItem = new GameOrder();
        gameOrderItem.orderId = gameOrder;
        gameOrderItem.sku = sku;
        gameOrderItem.timestamp = timestamp;
        gameOrderList.add(gameOrderItem);

        flushGameOrderList(gameOrderList);
    }


    /**
     * Links a store purchase token to a game order and returns that order's id, or "" if no order
     * fits. sku and token must be non-null, since equals is called on them. The first pass makes
     * repeat calls idempotent: an order already bound to this sku and token is returned without
     * change.
     */
    public static String bindGameOrder(String sku, String token) {
        List<GameOrder> gameOrderList = getGameOrderList();

        for (int i = 0; i < gameOrderList.size(); i++) {

            GameOrder item = gameOrderList.get(i);
            if (sku.equals(item.sku) && token.equals(item.token)) {
                return item.orderId;
            }
        }

        // 找时间最近的game_order
        int found_idx = -1;
        int start_time = 0;
        for (int i = 0; i < gameOrderList.size(); i++) {

            GameOrder item = gameOrderList.get(i);
            if (!sku.equals(item.sku)) {
                continue;
            }
            if (null != item.token && !item.token.isEmpty()) {
                continue;
            }
            if (item.timestamp > start_time) {
                start_time = item.timestamp;
                found_idx = i;
            }
        }

        if (found_idx < 0) {
            return "";
        }

        GameOrder goNew = gameOrderList.get(found_idx);
        goNew.token = token;
        // Saving the token means the next call with the same sku and token is answered by the
        // first pass.
        flushGameOrderList(gameOrderList);
        return goNew.orderId;
    }


    /**
     * Removes every entry with this orderId, not just the first. It rewrites the list even when
     * nothing matched.
     */
    public static void delGameOrder(String gameOrder) {

        List<GameOrder> gameOrderList = getGameOrderList();
        // Walking backwards keeps the indices not yet visited valid after a remove.
        for (int idx = gameOrderList.size() - 1; idx >= 0; --idx) {
            if (gameOrder.equals(gameOrderList.get(idx).orderId)) {
                gameOrderList.remove(idx);
            }
        }

        flushGameOrderList(gameOrderList);
    }


    public static void Js2Java_AcknowledgePurchase() {
        // This message has no data; its handler works out which purchase to acknowledge.
        appActivity.sendEmptyMessage(PartnerMessage.MSG_PARTNER_ACKNOWLEDGE_PURCHASE);
    }

    public static void Js2Java_SettlePurchase(String token, String game_order) {
        Message msg = new Message();
        msg.what = PartnerMessage.MSG_PARTNER_SETTLE_PURCHASE;
        Bundle bundle = new Bundle();
        // The handler must read the keys "token" and "game-order".
        bundle.putString("token", token);
        bundle.putString("game-order", game_order);
        msg.setData(bundle);
        appActivity.sendMessage(msg);
    }

    public static void Java2Js_SettleGooglePurchase(final int code, final String gameOrder) {
        Log.i(TAG, " Java -> Js Java2Js_SettleGooglePurchase settle order:" + gameOrder);

        // This analytics event is sent for every code, with the code turned into a string, before
        // JS is notified.
        FbAnalyticCtrl.eventPurchasedCancelled("" + code);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String format = "Partner.Java2Js_SettleGooglePurchase(%d, \"%s\")";
                String expression = String.format(format,
                        code,
                        GameMisc.EscapeDoubleQuotes(gameOrder));
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    //------------------AB----------------

    public static void Js2Java_AB_initPlayer(int action) {
        Log.i(TAG, " Js -> Java Js2Java_AB_initPlayer type:" + action);
        // The JS value goes into AdCtrl.AdStrategy unchanged, with no range check.
        AdCtrl.AdStrategy = action;
    }

    //------------------AD----------------

    public static void Js2Java_PreloadAllAd() {
        Log.i(TAG, " Js -> Java Js2Java_PreloadAllAd ");
        // Unlike the billing calls, the ad calls go to AdCtrl directly instead of posting a
        // PartnerMessage code.
        AdCtrl.preloadAllAd();
    }

    public static void Java2Js_RewardedVideoAdResult(final int code) {
        Log.i(TAG, " Java -> Js Java2Js_RewardedVideoAdResult code:" + code);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String expression = String.format("Partner.Java2Js_RewardedVideoAdResult(%d)", code);
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    public static void Js2Java_ShowRewardedVideoAd(final String placement) {
        Log.i(TAG, " Js -> Java Js2Java_ShowRewardedVideoAd  adPos:" + placement);
        AdCtrl.showRewardedVideoAd(placement);
    }


    public static void Js2Java_ShowInterstitialVideoAd(final String placement) {
        Log.i(TAG, " Js -> Java Js2Java_ShowInterstitialVideoAd  adPos:" + placement);
        AdCtrl.showInterstitialVideoAd(placement);
    }

    public static void Java2Js_InterstitialVideoAdResult(final int code) {
        Log.i(TAG, " Java -> Js Java2Js_InterstitialVideoAdResult code:" + code);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String expression = String.format("Partner.Java2Js_InterstitialVideoAdResult(%d)", code);
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    public static void Java2Js_StatsRewardedVideoAdLoadResult(final int code, final String rewardStage, final String actionStageStr) {
        // Both strings are escaped because each sits inside its own double-quoted JS argument.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String expression = String.format("Partner.Java2Js_StatsRewardedVideoAdLoadResult(%d, \"%s\", \"%s\")",
                        code,
                        GameMisc.EscapeDoubleQuotes(rewardStage),
                        GameMisc.EscapeDoubleQuotes(actionStageStr));

                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }


    public static void Js2Java_ShowBannerAd() {
        Log.i(TAG, " Js -> Java Js2Java_ShowBannerAd");
        AdCtrl.showBannerVideoAd();
    }

    public static void Js2Java_HideBannerAd() {
        Log.i(TAG, " Js -> Java Js2Java_HideBannerAd");
        AdCtrl.hideBannerVideoAd();
    }

    public static void Js2Jave_ShowNativeAd() {
        Log.i(TAG, "Js -> Jave Js2Jave_ShowNativeAd");
        AdCtrl.showNativeVideoAd();
    }

    public static void Js2Jave_ShowExtNativeAd() {
        Log.i(TAG, "Js -> Jave Js2Jave_ShowExtNativeAd");
        AdCtrl.showExtNativeVideoAd();
    }


    public static void Js2Jave_HideNativeAd() {
        Log.i(TAG, "Js -> Jave Js2Jave_HideNativeAd");
        AdCtrl.hideNativeVideoAd();
    }


    public static void Java2Js_NativeVideoAdResult(final int code) {
        Log.i(TAG, " Java -> Js Java2Js_NativeVideoAdResult code:" + code);

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                String expression = String.format("Partner.Java2Js_NativeVideoAdResult(%d)", code);
                Log.i(TAG, " Java -> Js expression:" + expression);
                Cocos2dxJavascriptJavaBridge.evalString(expression);
            }
        });
    }

    //-----------------FB-------------------

    public static void Js2Java_Fb_eventShowAd(final String name) {
        FbAnalyticCtrl.eventShowAd(name);
    }


    public static void Js2Java_Fb_eventPurchased(final String transid, final String price, final String currency) {
        FbAnalyticCtrl.eventPurchased(transid, price, currency);
    }

    public static void Js2Java_Fb_eventPurchasedCancelled(final String country, final String descBody) {
    }

    public static void Js2Java_Fb_eventInitiatedCheckout(final String country, final String contentType) {
        FbAnalyticCtrl.eventInitiatedCheckout(country, contentType);
    }


    public static void Js2Java_Fb_eventTutorialCompletion(final String title) {
        FbAnalyticCtrl.eventCompleteTutorial(title);
    }

    public static void Js2Java_Fb_evetStage(final int level) {
        // The level is forwarded unchanged.
        FbAnalyticCtrl.evetStage(level);
    }

    //-----------------AF-----------------


    public static void Js2Java_AF_EventLogin() {
        AfCtrl.eventLogin();
    }


    public static void Js2Java_AF_EventCompleteReg(final String method) {
        AfCtrl.eventCompleteRegistration(method);
    }


    public static void Js2Java_AF_EventTutorialCompletion(final String success, final String tutorial_id) {
        AfCtrl.eventTutorialCompletion(success, tutorial_id);
    }


    public static void Js2Java_AF_EventLevelAchieved(final int level, final int success) {
        // Both ints are forwarded unchanged; success is an int here, while the tutorial event
        // takes strings.
        AfCtrl.eventLevelAchieved(level, success);
    }

    private static String getUniquePsuedoId() {
        // Builds "43" followed by six digits, each the last digit of a Build field's length. For
        // example, a BOARD of "abc" adds the digit 3.
        String m8 = "43" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        try {
            // SERIAL is read by reflection; any failure is caught below and gives "".
            String serial = Build.class.getField("SERIAL").get(null).toString();
            Log.i(TAG, "calc PsuedoId serial:" + serial);

            // The two int hashes are widened to long and become the UUID's high and low 64 bits,
            // so the same board and serial always give the same id.
            return new UUID(m8.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            Log.e(TAG, "calc PsuedoId err:" + e.getMessage());
            return "";
        }
    }
}
