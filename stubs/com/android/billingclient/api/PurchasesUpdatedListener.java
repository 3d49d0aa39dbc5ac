// Stand-in for Google Play Billing's PurchasesUpdatedListener: the outcome of a billing flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    // purchases is null when the flow delivered none.
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
