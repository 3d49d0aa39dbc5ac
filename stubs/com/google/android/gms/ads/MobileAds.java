// Stand-in for AdMob's MobileAds: SDK start-up, plus the test hooks that make AdMob loads fail or answer late.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static final String TAG = "MobileAds";
    private static volatile int loadError;
    private static volatile long loadDelay;

    private MobileAds() {}

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        // Starts nothing; the listener gets an empty status, unlike AdMob, which initializes
        // first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {});
            }
        });
    }

    /** Test hook: while non-zero, every AdMob load fails with this code; 0 lets loads fill. */
    public static void setLoadError(int errorCode) {
        loadError = errorCode;
    }

    /** Read by the AdMob stand-ins when a load starts. */
    public static int getLoadError() {
        return loadError;
    }

    /** Test hook: AdMob loads answer this many milliseconds late (0: at once). */
    public static void setLoadDelay(long millis) {
        loadDelay = millis;
    }

    public static long getLoadDelay() {
        return loadDelay;
    }
}
