package com.allarex.game.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.allarex.game.home.partner.Partner;
import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, for a try by hand (not in the default test run): starts the app, then plays
 * the file named by -Dcalls, one line a call the game's scripts make (Js2Java_Name arg ...), or a
 * host action: back, result code [key=value ...], store sku priceMicros, wait ms. The engine
 * stand-in prints every Java -> JS expression; a BI collector on 127.0.0.1 prints each row.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        HttpServer bi = AppStart.biCollector(row -> System.out.println("BI row: " + row));

        AppActivity activity = AppStart.start();
        // Needs -Dcalls; the file is read as UTF-8 and its lines are played in order.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // A blank line splits to one empty word, so it is skipped along with the # lines.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "back":
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    break;
                case "result":
                    result(activity, words);
                    break;
                case "store":
                    BillingClient.addSku(words[1], Long.parseLong(words[2]));
                    break;
                case "wait":
                    AppStart.idle(Long.parseLong(words[1]));
                    break;
                default:
                    call(words);
            }
            // Runs after every line, host actions included, before the next line is played.
            AppStart.idle(0);
            // The BI rows go out on threads of their own.
            Thread.sleep(100);
        }
        bi.stop(0);
    }

    /** The screen that the last startActivityForResult opened returns with this code and data. */
    private static void result(AppActivity activity, String[] words) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult opened = null;
        // Drains every screen opened for a result and keeps the last one; the earlier ones get no
        // answer.
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            opened = next;
        }
        if (opened == null) {
            System.out.println("no screen is open for a result");
            return;
        }
        Intent data = new Intent();
        for (int i = 2; i < words.length; i++) {
            // The limit of 2 keeps any later '=' in the value: msg=a=b gives key msg and value
            // a=b. Every extra is a String.
            String[] pair = words[i].split("=", 2);
            data.putExtra(pair[0], pair[1]);
        }
        // words[1] must be an int code, such as -1 for Activity.RESULT_OK.
        shadow.receiveResult(opened.intent, Integer.parseInt(words[1]), data);
    }

    /** Calls Partner as the engine's bridge does: by name, each word turned to its parameter's type. */
    private static void call(String[] words) throws Exception {
        // Matches by name only, so with overloads whichever one getMethods lists first is called.
        for (Method method : Partner.class.getMethods()) {
            if (!method.getName().equals(words[0])) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A missing word and the literal "" both give an empty string. For example,
                // Js2Java_X 5 against (int, String) passes 5 and "".
                String word = i + 1 < words.length && !words[i + 1].equals("\"\"") ? words[i + 1] : "";
                // Only int parameters are parsed; every other type gets the String.
                args[i] = types[i] == int.class ? (Object) Integer.parseInt(word) : word;
            }
            // With a null receiver, only static methods can be called.
            Object returned = method.invoke(null, args);
            // A void method returns null and prints nothing.
            if (returned != null) {
                System.out.println(words[0] + " returned " + returned);
            }
            return;
        }
        System.out.println("Partner has no " + words[0]);
    }
}
