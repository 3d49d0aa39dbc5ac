package com.allarex.game.home.partner.appsflyer;

import android.app.Activity;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution and in-app events. init must run before any event is logged.
 */
public class AfCtrl {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static Activity _Activity;

    public static void init(Activity activity) {
        _Activity = activity;
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity);
    }

    public static void eventPurchase(double revenue, String currency, int quantity, String sku, String order, String purchaseToken) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
        eventValues.put(AFInAppEventParameterName.QUANTITY, quantity);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, sku);
        eventValues.put(AFInAppEventParameterName.ORDER_ID, order);
        eventValues.put(AFInAppEventParameterName.RECEIPT_ID, purchaseToken);
        logEvent(AFInAppEventType.PURCHASE, eventValues);
    }

    public static void eventLogin() {
        logEvent(AFInAppEventType.LOGIN, new HashMap<String, Object>());
    }

    public static void eventCompleteRegistration(String method) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REGSITRATION_METHOD, method);
        logEvent(AFInAppEventType.COMPLETE_REGISTRATION, eventValues);
    }

    public static void eventTutorialCompletion(String success, String tutorialId) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.SUCCESS, success);
        eventValues.put(AFInAppEventParameterName.TUTORIAL_ID, tutorialId);
        logEvent(AFInAppEventType.TUTORIAL_COMPLETION, eventValues);
    }

    public static void eventLevelAchieved(int level, int success) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.LEVEL, level);
        eventValues.put(AFInAppEventParameterName.SUCCESS, success);
        logEvent(AFInAppEventType.LEVEL_ACHIEVED, eventValues);
    }

    private static void logEvent(String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(_Activity, eventName, eventValues);
    }
}
