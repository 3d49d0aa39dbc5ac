package com.allarex.game.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import com.allarex.game.home.misc.HttpRequest;
import com.allarex.game.home.partner.Partner;
import com.allarex.game.home.partner.ad.AdCtrl;
import com.allarex.game.home.partner.ad.BannerVideoCtrl;
import com.allarex.game.home.partner.ad.ExtNativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.InterstitialVideoCtrl;
import com.allarex.game.home.partner.ad.NativeVideoAdCtrl;
import com.allarex.game.home.partner.ad.RewardedVideoCtrl;
import com.allarex.game.home.partner.ad.admob.GpBannerAdModel;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, under Robolectric: AppActivity from the manifest, then MSG_INIT_SDK. */
final class AppStart {
    /**
     * The bridge and the ad controllers keep the first activity, its views and their ad models in
     * statics; a new start in the same JVM forgets them, as a new process would.
     */
    private static final Class<?>[] STATEFUL = {Partner.class, AdCtrl.class, BannerVideoCtrl.class,
            InterstitialVideoCtrl.class, RewardedVideoCtrl.class, NativeVideoAdCtrl.class, ExtNativeVideoAdCtrl.class,
            GpBannerAdModel.class};

    /** Android starts AppActivity; MSG_INIT_SDK follows 500 ms later. */
    static AppActivity launch() throws Exception {
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> type = f.getType();
                boolean kept = type.isPrimitive() || type.isArray() || type == String.class
                        || Map.class.isAssignableFrom(type) || type == Handler.class;
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (!kept || f.getName().equals("sIsInit"))) {
                    f.setAccessible(true);
                    f.set(null, type == boolean.class ? (Object) false : null);
                }
            }
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Starts with the reminders' notifications allowed, as most players answer. */
    static AppActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppActivity activity = launch();
        idle(500);
        return activity;
    }

    /** The BI collector's stand-in: listens on 127.0.0.1, takes HttpRequest.biURL, hands on each row. */
    static HttpServer biCollector(Consumer<String> rows) throws IOException {
        HttpServer bi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bi.createContext("/", exchange -> {
            rows.accept(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        bi.start();
        HttpRequest.biURL = "http://127.0.0.1:" + bi.getAddress().getPort() + "/bi";
        return bi;
    }

    /** Lets time pass on the main looper, running what falls due. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
