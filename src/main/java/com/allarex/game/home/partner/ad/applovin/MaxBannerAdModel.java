/*
 * Drives a banner that sits in the activity layout rather than being built in code.
 * createAndLoadAd binds to that view, registers this model as its listener, and loads it while
 * keeping it hidden. showVideoAd later reveals the banner and turns refresh on. Load results are
 * only logged, and no other callback acts.
 */
package com.allarex.game.home.partner.ad.applovin;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.allarex.game.home.R;
import com.allarex.game.home.partner.ad.base.BaseAdModel;

public class MaxBannerAdModel extends BaseAdModel implements MaxAdViewAdListener {
    private static final String TAG = "##Home##AdMob__BannerVideoAd##";

    // Banner ad.
    private MaxAdView adView;

    public MaxBannerAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    @Override
    public void createAndLoadAd() {
        // The activity's current layout must contain banner_ad_view, because the model looks the
        // view up instead of constructing one.
        adView = _Activity.findViewById(R.id.banner_ad_view);
        adView.setListener( this );
        adView.loadAd();
        // Hiding the banner and stopping refresh right after the load request keeps it invisible
        // and static until showVideoAd runs.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        Log.e(TAG, "BannerAd load success index:" + index + " adUnit:" + unit_id);
        // Banner ad is ready to be shown.
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        Log.e(TAG, "BannerAd failed to load index:" + index + " code:" + errorCode);
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}

    @Override
    public void onAdDisplayed(final MaxAd ad) {}
    @Override
    public void onAdHidden(final MaxAd ad) {}
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final int errorCode) {}

    @Override
    public void preloadAd() {
        createAndLoadAd();
    }

    /**
     * Returns 1 when the banner was made visible. Returns 0 when no view was bound yet, and in
     * that case binds and loads one for the next call.
     */
    @Override
    public int showVideoAd() {
        if ( adView == null ) {
            Log.e(TAG, "mAdView 是 null" + index + " adUnit:" + unit_id);
            this.preloadAd();
            return 0;
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.startAutoRefresh();
            return 1;
        }
    }
}
