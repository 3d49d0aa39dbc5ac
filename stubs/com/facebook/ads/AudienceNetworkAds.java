// Stand-in for Audience Network's AudienceNetworkAds: SDK start-up, plus the test hook that makes every FAN load fail.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    static volatile int loadError;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize");
    }

    /** Test hook: while non-zero, every FAN load fails with this code; 0 lets loads fill. */
    public static void setLoadError(int errorCode) {
        loadError = errorCode;
    }
}
