// Stand-in for Google Play Billing's SkuDetails: a catalogue product and its price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceMicros;

    SkuDetails(String sku, long priceMicros) {
        this.sku = sku;
        this.priceMicros = priceMicros;
    }

    // getSku
    public String c() {
        return sku;
    }

    // getPriceAmountMicros
    public long a() {
        return priceMicros;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", priceMicros=" + priceMicros + "}";
    }
}
