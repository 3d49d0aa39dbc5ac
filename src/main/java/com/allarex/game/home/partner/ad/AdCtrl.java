/*
 * Routes ad requests from the rest of the game to the per-format controllers by posting each
 * request as a Message to one static Handler, which then calls the matching controller in
 * handleMessage. The no-argument Handler constructor binds it to the Looper of the thread that
 * first initialises AdCtrl, so every controller call runs on that thread. init must run first,
 * because the handler passes the stored activity into the controllers. After that, preloadAllAd
 * builds the rewarded, interstitial and banner controllers. The show and hide calls only have
 * something to act on once those controllers exist.
 */
package com.allarex.game.home.partner.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.allarex.game.home.partner.PartnerMessage;
import com.allarex.game.home.partner.ad.admob.AdMobCtrl;
import com.allarex.game.home.partner.ad.applovin.ApplovinCtrl;
import com.allarex.game.home.partner.ad.fackbook.FbAdCtrl;

public class AdCtrl {
    public final static String TAG = "####AdCtrl####";
    /**
     * The controllers read this value at their init, preload, show and hide calls. A value of 1
     * selects the per-unit priority maps and a value of 2 selects the single Max models. Any other
     * value makes the banner and interstitial controllers do nothing, so set it before init and
     * preloadAllAd.
     */
    public static int AdStrategy;
    static  public int IntervalTime = 10000;

    private static Activity _Activity = null;
    /**
     * The two native controllers are built here with the activity, and the ext native init looks
     * views up by id, so the activity's layout must already be set.
     */
    public static void init(Activity activity)
    {
        _Activity = activity;//在进行其它初始化之前进行
        AdMobCtrl.init(_Activity);
        FbAdCtrl.init(_Activity);
        ApplovinCtrl.init(_Activity);
        NativeVideoAdCtrl.init(_Activity);
        ExtNativeVideoAdCtrl.init(_Activity);

    }

    /**
     * Rewarded, interstitial and banner controllers are only initialised when this message is
     * handled, so call this after init and before any show request.
     */
    public static void preloadAllAd() {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_PRELOAD_ALL_AD;
        _handler.sendMessage(message);
    }

    /**
     * The priority travels in Message.obj and is cast back to String in the handler.
     */
    public static void showRewardedVideoAd(String prio) {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_SHOW_REWARED_AD;
        message.obj = prio;
        _handler.sendMessage(message);
    }

    public static void showInterstitialVideoAd(String prio) {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_SHOW_INTERSTITIAL_AD;
        message.obj = prio;
        _handler.sendMessage(message);
    }

    /**
     * No priority is attached, so the handler always passes null to the banner controller.
     */
    public static void showBannerVideoAd() {
        Log.e(TAG,"###########showBannerVideoAd");
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_SHOW_BANNER_AD;
        _handler.sendMessage(message);
    }

    public static void hideBannerVideoAd() {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_HIDE_BANNER_AD;
        _handler.sendMessage(message);
    }

    /**
     * Nothing is placed in obj, so the native controller receives a null priority from the cast in
     * the handler.
     */
    public static void showNativeVideoAd() {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_SHOW_NATIVE_AD;
        _handler.sendMessage(message);
    }

    public static void showExtNativeVideoAd() {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_SHOW_EXT_NATIVE_AD;
        _handler.sendMessage(message);
    }

    /**
     * MSG_PARTNER_ADMOB_HIDE_NATIVE_AD hides both the native and the ext native views. There is no
     * separate hide for ext native.
     */
    public static void hideNativeVideoAd() {
        Message message = new Message();
        message.what = PartnerMessage.MSG_PARTNER_ADMOB_HIDE_NATIVE_AD;
        _handler.sendMessage(message);
    }

    // 在主线程上分发广告操作
    @SuppressLint("HandlerLeak")
    private static Handler _handler = new Handler() {
        // Each case copies obj into a local only where the sender set it. Unknown what codes fall
        // through to the default Handler behaviour.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch(msg.what)
            {
                case PartnerMessage.MSG_PARTNER_ADMOB_PRELOAD_ALL_AD://广告初始化并预加载
                {
                    RewardedVideoCtrl.init(_Activity);
                    InterstitialVideoCtrl.init(_Activity);
                    BannerVideoCtrl.init(_Activity);
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_SHOW_REWARED_AD:
                {
                    String prio = (String)msg.obj;
                    RewardedVideoCtrl.showVideoAd(prio);
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_SHOW_INTERSTITIAL_AD:
                {
                    String prio = (String)msg.obj;
                    InterstitialVideoCtrl.showVideoAd(prio);
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_SHOW_BANNER_AD:
                {
                    Log.e(TAG,"###########MSG_PARTNER_ADMOB_SHOW_BANNER_AD");
                    // With strategy 1, a null key finds no model in the banner map, so the banner
                    // controller's fallback loop picks the first model that shows.
                    BannerVideoCtrl.showVideoAd(null);
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_HIDE_BANNER_AD:
                {
                    BannerVideoCtrl.hideVideoAd();
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_SHOW_NATIVE_AD:
                {
                    String prio = (String)msg.obj;
                    NativeVideoAdCtrl.showVideoAd(prio);
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_HIDE_NATIVE_AD:
                {
                    NativeVideoAdCtrl.hideVideoAd();
                    ExtNativeVideoAdCtrl.hideVideoAd();
                    break;
                }
                case PartnerMessage.MSG_PARTNER_ADMOB_SHOW_EXT_NATIVE_AD:
                {
                    String prio = (String)msg.obj;
                    ExtNativeVideoAdCtrl.showVideoAd(prio);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    };
}
