package com.allarex.game.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.BannerVideoCtrl;
import com.allarex.game.home.partner.ad.ExtNativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.InterstitialVideoCtrl;
import com.allarex.game.home.partner.ad.NativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.RewardedVideoCtrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Iterator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, under Robolectric: AppActivity from the manifest, then message 100. */
final class AppStart {
    /**
     * The bridge and the ad controllers keep the first activity in statics; a new start in the same
     * JVM forgets it, as a new process would.
     */
    private static final Class<?>[] STATEFUL = {Partner.class, AdCtrl.class, BannerVideoCtrl.class,
            InterstitialVideoCtrl.class, RewardedVideoCtrl.class, NativeVideoAdCtrl.class, ExtNativeVideoAdCtrl.class};

    static AppActivity start() throws Exception {
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                boolean stale = Activity.class.isAssignableFrom(f.getType()) || f.getType() == Iterator.class
                        || f.getName().equals("sIsInit");
                if (Modifier.isStatic(f.getModifiers()) && stale) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // The player allows the reminders' notifications.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /** Lets time pass on the main looper, running what falls due. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
