/*
 * Gives native ad models a price field with accessors, plus no-op defaults for loading, preloading
 * and hiding. showVideoAd returns 0, the value the other models return when nothing was shown.
 */
package com.allarex.game.home.partner.ad.base;

import android.app.Activity;

public class BaseNativeAdModel extends BaseAdModel {
    protected int price = 0;

    public BaseNativeAdModel(int _index, Activity _activity) {
        super(_index, _activity);
    }

    public int getPrice() { return this.price; }

    public void setPrice (final int _price){ this.price = _price; }

    public void hideVideoAd() {
        return;
    }

    @Override
    public void createAndLoadAd() {
        return;
    }
    @Override
    public void preloadAd() {
        return;
    }
    @Override
    public int showVideoAd() {
        return 0;
    }
}
