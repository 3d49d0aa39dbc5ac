package com.allarex.game.home;

import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app as each test starts it: services fresh, ad loads filling, what the scripts receive captured. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    private final ByteArrayOutputStream scripts = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void freshServices() {
        BillingClient.reset();
        GoogleSignIn.reset();
        AccessToken.setCurrentAccessToken(null);
        MobileAds.setLoadError(0);
        MobileAds.setLoadDelay(0);
        AudienceNetworkAds.setLoadError(0);
        AppLovinSdk.setLoadError(0);
        // No load watchdog fires within a test, and BI rows go to a closed local port.
        AdCtrl.IntervalTime = 600000;
        HttpRequest.biURL = "http://127.0.0.1:1/bi";
        stdout = System.out;
        System.setOut(new PrintStream(scripts, true));
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** Starts the app; what the scripts receive is read from here on. */
    protected AppActivity start() throws Exception {
        AppActivity activity = AppStart.start();
        js();
        return activity;
    }

    /** The Java -> JS expressions since the last look, once the queued ones have run. */
    protected String js() {
        AppStart.idle(0);
        String text = scripts.toString();
        scripts.reset();
        return text;
    }

    /** Java -> JS text written with ' for a double quote and ~ for a backslash. */
    protected static String expr(String text) {
        return text.replace('\'', '"').replace('~', '\\');
    }

    protected static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
