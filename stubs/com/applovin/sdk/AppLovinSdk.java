// Stand-in for AppLovin's AppLovinSdk: SDK start-up, plus the test hook that makes every MAX load fail.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;
    private static volatile int loadError;

    private String mediationProvider;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk, mediation provider " + mediationProvider);
        // Always reports success with an empty configuration, unlike AppLovin's SDK, which fetches
        // its configuration before calling back.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
            }
        });
    }

    /** Test hook: while non-zero, every MAX load fails with this code; 0 lets loads fill. */
    public static void setLoadError(int errorCode) {
        loadError = errorCode;
    }

    /** Read by the MAX stand-ins when a load starts. */
    public static int getLoadError() {
        return loadError;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
