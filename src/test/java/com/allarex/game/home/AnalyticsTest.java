package com.allarex.game.home;

import static org.junit.Assert.assertEquals;

import com.allarex.game.home.partner.Partner;

import org.junit.Test;

public class AnalyticsTest extends AppCase {
    @Test
    public void facebookEventsFromTheScriptsAndTheSettleCode() throws Exception {
        start();
        Partner.Js2Java_Fb_eventShowAd("reward");
        Partner.Js2Java_Fb_eventPurchased("GPA.1", "4.99", "USD");
        Partner.Js2Java_Fb_eventInitiatedCheckout("US", "gem");
        Partner.Js2Java_Fb_eventTutorialCompletion("intro");
        Partner.Js2Java_Fb_evetStage(7);
        Partner.Java2Js_SettleGooglePurchase(2, "");
        assertEquals("activateApp com.allarex.game.home\n"
                + "logEvent AdImpression {ad_type=reward}\n"
                + "logPurchase 4.99 USD {fb_order_id=GPA.1}\n"
                + "logEvent fb_mobile_initiated_checkout {country=US, fb_content_type=gem}\n"
                + "logEvent fb_mobile_tutorial_completion {fb_content=intro}\n"
                + "logEvent fb_mobile_level_achieved {fb_level=7}\n"
                + "logEvent purchase_cancelled {code=2}\n", log("AppEvents"));
    }

    @Test
    public void appsFlyerEventsFromTheScripts() throws Exception {
        start();
        Partner.Js2Java_AF_EventLogin();
        Partner.Js2Java_AF_EventCompleteReg("google");
        Partner.Js2Java_AF_EventTutorialCompletion("true", "intro");
        Partner.Js2Java_AF_EventLevelAchieved(7, 1);
        assertEquals("start devKey:YOUR_APPSFLYER_DEV_KEY\n"
                + "logEvent af_login {}\n"
                + "logEvent af_complete_registration {af_registration_method=google}\n"
                + "logEvent af_tutorial_completion {af_success=true, af_tutorial_id=intro}\n"
                + "logEvent af_level_achieved {af_level=7, af_success=1}\n", log("AppsFlyer"));
    }
}
