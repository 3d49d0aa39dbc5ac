/*
 * Integer message codes that Partner posts to the activity's handler, which tells the requests
 * apart by msg.what. Values must stay distinct. They are grouped by range: 1000s for Google
 * sign-in and billing, 2000s for ads, 3000 for customer service, 4000s for AppsFlyer, 5000 for
 * Facebook and 100 for SDK init.
 */
package com.allarex.game.home.partner;

public class PartnerMessage {
    public static final int MSG_PARTNER_GOOGLE_SIGN_IN = 1000;
    public static final int MSG_PARTNER_INIT_BILLING = 1001;
    public static final int MSG_PARTNER_LAUNCH_BILLING = 1002;
    public static final int MSG_PARTNER_ACKNOWLEDGE_PURCHASE = 1003;
    public static final int MSG_PARTNER_SETTLE_PURCHASE = 1004;


    public static final int MSG_PARTNER_AIHELP_SHOW_SERVICE = 3000;


    public static final int MSG_PARTNER_FB_SIGN_IN = 5000;

    /**
     * The ad methods shown in Partner call AdCtrl directly, so none of them posts these 2000-range
     * codes.
     */
    public static final int MSG_PARTNER_ADMOB_PRELOAD_ALL_AD = 2000;
    public static final int MSG_PARTNER_ADMOB_SHOW_REWARED_AD = 2001;
    public static final int MSG_PARTNER_ADMOB_SHOW_INTERSTITIAL_AD = 2002;
    public static final int MSG_PARTNER_ADMOB_SHOW_BANNER_AD = 2003;
    public static final int MSG_PARTNER_ADMOB_HIDE_BANNER_AD = 2004;
    public static final int MSG_PARTNER_ADMOB_SHOW_NATIVE_AD = 2005;
    public static final int MSG_PARTNER_ADMOB_HIDE_NATIVE_AD = 2006;
    public static final int MSG_PARTNER_ADMOB_SHOW_EXT_NATIVE_AD = 2007;

    public static final int MSG_PARTNER_AF_LOGIN = 4000;
    public static final int MSG_PARTNER_AF_COMPLETE_REG = 4001;
    public static final int MSG_PARTNER_AF_PURCHASE = 4002;
    public static final int MSG_PARTNER_AF_LEVEL_ACHIEVED = 4003;
    public static final int MSG_PARTNER_AF_TUTORIAL_COMPLETION = 4004;


    public static final int MSG_INIT_SDK = 100;
}
