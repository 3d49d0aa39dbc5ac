/*
 * Initializes the Audience Network SDK with the given activity, then keeps that activity in a
 * static field.
 */
package com.allarex.game.home.partner.ad.fackbook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

public class FbAdCtrl {
    private static final String TAG = "####AdMobCtrl####";
    private static Activity _Activity;

    public static void init (Activity _activity) {
        AudienceNetworkAds.initialize(_activity);
        _Activity = _activity;
    }
}
