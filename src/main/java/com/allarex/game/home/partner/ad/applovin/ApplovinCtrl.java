/*
 * Sets up the AppLovin SDK: init stores the activity in a static field, selects the "max"
 * mediation provider, and then starts SDK initialization, whose completion is only logged. The
 * mediation provider is set before initializeSdk so that it applies to that initialization.
 */
package com.allarex.game.home.partner.ad.applovin;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class ApplovinCtrl {
    private static final String TAG = "####ApplovinCtrl####";
    private static Activity _Activity;

    public static void init (Activity _activity) {
        _Activity = _activity;

        AppLovinSdk.getInstance( _activity ).setMediationProvider( "max" );
        AppLovinSdk.getInstance( _activity )
                .initializeSdk( new AppLovinSdk.SdkInitializationListener()
                {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
                    {
                        // AppLovin SDK is initialized
                        Log.i(TAG,"## ApplovinCtrl init");
                    }
                } );
    }
}
