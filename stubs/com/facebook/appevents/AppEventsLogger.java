// Stand-in for Facebook App Events' AppEventsLogger: records each event it is given in the log.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEvents";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + describe(parameters));
    }

    /**
     * Unlike the Facebook SDK, which accepts a null Bundle, a null parameters argument throws a
     * NullPointerException here.
     */
    private static String describe(Bundle parameters) {
        StringBuilder text = new StringBuilder("{");
        for (String key : new java.util.TreeSet<>(parameters.keySet())) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(parameters.get(key));
        }
        return text.append('}').toString();
    }
}
