package com.allarex.game.home.partner.ad.base;

import android.app.Activity;

/**
 * Adds the price that orders the strategy-1 chain; price defaults to 0.
 */
public abstract class BaseInterstitialAdModel extends BaseAdModel {
    protected int price = 0;

    public BaseInterstitialAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    public int getPrice() { return this.price; }

    public void setPrice (final int _price){ this.price = _price; }
}
