/*
 * Checks what launching the app sets up: the ad views at once, then after a 500 ms delay the two
 * daily reminder alarms, the native ad loads, attribution and app-event logging, and the billing
 * connection. It also covers the wait for the notification permission, the stored device id, the
 * back key and the notifications the reminders post. alarms() reads the application's AlarmManager
 * through its Robolectric shadow, so each test sees what the app scheduled.
 */
package com.allarex.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import com.allarex.game.home.partner.Partner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class StartTest extends AppCase {
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void startShowsGameAndAdLayerThenInitialisesEverythingAfter500ms() throws Exception {
        // Granting the permission up front lets launch() go on without asking the player.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppActivity activity = AppStart.launch();
        assertNotNull(activity.findViewById(R.id.banner_ad_view));
        // Nothing is scheduled until the main looper has advanced 500 ms.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        AppStart.idle(500);
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        // Both native chains load their best unit: Audience Network 20 (index 4), AdMob 18 (index 1).
        assertEquals(expr("Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '4', '')\n"
                + "Partner.Java2Js_StatsRewardedVideoAdLoadResult(0, '1', '')\n"), js());
        assertTrue(log("AppsFlyer").contains("start devKey:YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(log("AppEvents").contains("activateApp"));
        // Billing is connected: a launch for an unknown sku gets past the empty-order and empty-sku checks.
        Partner.Js2Java_LaunchGoogleBillingFlow("order-1", "none", 1);
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(3, '')\n"), js());
    }

    @Test
    public void withoutNotificationPermissionStartWaitsForThePlayersAnswer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppActivity activity = AppStart.launch();
        // While the permission request is unanswered, even 1000 ms of idling schedules nothing.
        AppStart.idle(1000);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial still counts as an answer: 500 ms after it, the same two alarms are set as in
        // the granted case.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        AppStart.idle(500);
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void deviceIdentifierIsAStoredMd5ThatLaterCallsAndStartsReturn() throws Exception {
        start();
        String id = Partner.Js2Java_GetDeviceIdentifier();
        // The id must be 32 lowercase hex digits, the length of an MD5 digest written in hex.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, Partner.Js2Java_GetDeviceIdentifier());
        // A fresh start() still returns the same value, so the id is kept between starts rather
        // than made anew.
        start();
        assertEquals(id, Partner.Js2Java_GetDeviceIdentifier());
    }

    @Test
    public void backKeyIsConsumedAndAskedOfTheScripts() throws Exception {
        AppActivity activity = start();
        // A true return means the key is consumed. The app only asks the scripts via exitGame()
        // and does not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Partner.exitGame()\n", js());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachReminderPostsItsOwnNotificationWhenItFires() throws Exception {
        start();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Each reminder repeats once a day, and firing each one here makes it post its
            // notification.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            alarms().fireAlarm(alarm);
        }
        AppStart.idle(0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(2, notifications.size());
        // Notification ids 1 and 2 match the two reminders, and each is on its own channel.
        Notification first = notifications.getNotification(1);
        assertEquals("push-1", first.getChannelId());
        assertEquals("push-2", notifications.getNotification(2).getChannelId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_text),
                shadowOf(first).getContentText());
    }
}
