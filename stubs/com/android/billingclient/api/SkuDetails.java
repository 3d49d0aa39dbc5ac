// Stand-in for Google Play Billing's SkuDetails: a catalogue product and its price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceMicros;

    /**
     * Built from sku and price here; the library's SkuDetails parses a JSON string.
     */
    SkuDetails(String sku, long priceMicros) {
        this.sku = sku;
        this.priceMicros = priceMicros;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", priceMicros=" + priceMicros + "}";
    }
}
