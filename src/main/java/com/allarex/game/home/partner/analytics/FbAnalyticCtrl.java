package com.allarex.game.home.partner.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook App Events. init must run before any event is logged.
 */
public class FbAnalyticCtrl {
    private static AppEventsLogger logger;

    public static void init(Activity activity) {
        AppEventsLogger.activateApp(activity.getApplication());
        logger = AppEventsLogger.newLogger(activity);
    }

    public static void eventShowAd(String name) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, name);
        logger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, params);
    }

    public static void eventPurchased(String transid, String price, String currency) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, transid);
        logger.logPurchase(new BigDecimal(price), Currency.getInstance(currency), params);
    }

    public static void eventPurchasedCancelled(String code) {
        Bundle params = new Bundle();
        params.putString("code", code);
        logger.logEvent("purchase_cancelled", params);
    }

    public static void eventInitiatedCheckout(String country, String contentType) {
        Bundle params = new Bundle();
        params.putString("country", country);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params);
    }

    public static void eventCompleteTutorial(String title) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, title);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }

    public static void evetStage(int level) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "" + level);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }
}
