/*
 * Drives the Partner sign-in calls for Google and Facebook the way the scripts do. It answers the
 * screen each call opens through Robolectric's activity shadow, then checks the JS expressions the
 * app sends back. Each test calls start() first and idles the main looper after each call, so any
 * posted work has run before js() is read. Each success case then calls again to show that a
 * signed-in account answers at once, with no new screen.
 */
package com.allarex.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allarex.game.home.partner.Partner;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppCase {
    /** The screen the app opened for a result returns with this code and data. */
    private static int answer(AppActivity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
        // The app's result handling may post its work, so the looper runs here before the caller
        // reads js().
        AppStart.idle(0);
        return opened.requestCode;
    }

    @Test
    public void googleBindSignsInThroughTheScreenThenAnswersFromTheCachedAccount() throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_SignInGoogleAccount();
        AppStart.idle(0);
        Intent account = new Intent().putExtra("name", "Ann \"A\"").putExtra("email", "ann@example.com")
                .putExtra("id", "1001").putExtra("photo", "https://example.com/ann.png");
        // Google sign-in is expected to open its screen with request code 9001.
        assertEquals(9001, answer(activity, Activity.RESULT_OK, account));

        // The account's JSON, quotes in the name included, stays inside the JS literal.
        String result = expr("Partner.Java2Js_SignInGoogleAccountResult(0, '{~'name~':~'Ann ~~~'A~~~'~',"
                + "~'email~':~'ann@example.com~',~'id~':~'1001~',~'head~':~'https://example.com/ann.png~'}')\n");
        assertEquals(result + "Partner.Java2Js_StatsGoogleLoginResult(0)\n", js());
        assertEquals("ann@example.com", activity.getUserEmail());

        // The second call opens no screen and sends only the result line, without the stats line.
        Partner.Js2Java_SignInGoogleAccount();
        AppStart.idle(0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(result, js());
    }

    @Test
    public void googleSignInWithoutAnAccountReportsItsStatusToBoth() throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_SignInGoogleAccount();
        AppStart.idle(0);
        answer(activity, Activity.RESULT_CANCELED, new Intent());
        // A cancelled Google screen is reported as status 12501 to both the sign-in result and the
        // stats call, with an empty account string.
        assertTrue(js().endsWith("Partner.Java2Js_SignInGoogleAccountResult(12501, \"\")\n"
                + "Partner.Java2Js_StatsGoogleLoginResult(12501)\n"));
        assertEquals("", activity.getUserEmail());
    }

    @Test
    public void facebookSignInThroughTheLoginScreenThenFromTheValidToken() throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_SignInFBAccount();
        AppStart.idle(0);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("id", "77"));
        String result = expr("Partner.Java2Js_SignInFBAccountResult(0, '{~'id~':~'77~'}')\n");
        assertEquals(result, js());

        Partner.Js2Java_SignInFBAccount();
        AppStart.idle(0);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(result, js());
    }

    @Test
    public void facebookLoginCancelledReportsOne() throws Exception {
        AppActivity activity = start();
        Partner.Js2Java_SignInFBAccount();
        AppStart.idle(0);
        // The data is null along with a cancel code. The app reports 1 for Facebook rather than
        // the 12501 it reports for Google.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(js().endsWith("Partner.Java2Js_SignInFBAccountResult(1, \"\")\n"));
    }
}
