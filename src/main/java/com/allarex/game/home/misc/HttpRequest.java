package com.allarex.game.home.misc;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpRequest {
    private static final String TAG = "####HttpRequest####";

    // BI collector that receives the ad_load_time rows.
    public static String biURL = "http://YOUR_BI_SERVER/bi";

    /**
     * Sends a GET; a failure is logged. The query is percent-encoded here, so spaces, quotes and
     * braces in a value reach the server intact. Call it off the UI thread.
     */
    public static void doGet(String url) {
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            String encoded = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString();
            connection = (HttpURLConnection) new URL(encoded).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Log.i(TAG, "doGet " + connection.getResponseCode() + " " + encoded);
        } catch (Exception e) {
            Log.e(TAG, "doGet failed " + url + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
