// Stand-in for Google Play Billing's PurchaseHistoryRecord: a past purchase's sku and token.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    final String sku;
    final String purchaseToken;

    PurchaseHistoryRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }
}
