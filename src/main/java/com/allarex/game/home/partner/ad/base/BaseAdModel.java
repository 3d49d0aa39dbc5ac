package com.allarex.game.home.partner.ad.base;

import android.app.Activity;

/**
 * Common state for every ad model: the host activity, a display index and the server unit id.
 * unit_id is set only through setUnitId and must be set before loading.
 */
public abstract class BaseAdModel {
    // Activity
    protected Activity _Activity;

    // Ad id in display.
    protected int      index = 0;

    // Ad id in serve.
    protected String   unit_id;

    protected BaseAdModel(int _index, Activity _activity) {
        this.index     = _index;
        this._Activity = _activity;
    }

    public String getUnitId () { return this.unit_id; }

    public void setIndex (final int _index) { this.index = _index; }
    public void setUnitId (final String unit){ this.unit_id = unit; }

    // Load the ad.
    public abstract void createAndLoadAd ();

    // Pre-load.
    public abstract void preloadAd ();

    // Show the ad.
    public abstract int showVideoAd ();
}
