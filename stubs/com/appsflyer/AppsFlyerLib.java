// Stand-in for the AppsFlyer SDK: records each in-app event it is given in the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    /**
     * Only the dev key is kept; the listener and context are ignored, so no conversion callback
     * ever arrives.
     */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
    }

    public void start(Context context) {
        Log.i(TAG, "start devKey:" + devKey);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<>(eventValues));
    }
}
