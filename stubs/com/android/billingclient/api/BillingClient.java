// Stand-in for Google Play Billing's BillingClient: talks to a fake in-process Play Store whose
// state (catalogue, owned purchases, next flow result) is static and set by tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingClientStub";

    // The stand-in store: sku -> price in micros, purchases owned, and the next flow's answer.
    private static final Map<String, Long> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Integer flowCode;
    private static Purchase flowPurchase;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // The stand-in store always allows pending purchases.
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Only the listener is checked here. The real builder also throws
            // IllegalArgumentException when enablePendingPurchases() was never called, and this
            // stub ignores that call.
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is required");
            }
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup here always finishes OK one main-looper turn later, and
        // onBillingServiceDisconnected is never called. The real client's connection can fail or
        // drop.
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    // Synchronous: answers from the owned purchases.
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED,
                    new ArrayList<>());
        }
        Log.i(TAG, "query purchases (" + skuType + ") -> " + owned.size());
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(owned));
    }

    /**
     * The real client answers SERVICE_DISCONNECTED before setup, but this and the later calls skip
     * the ready check.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            Long price = catalogue.get(sku);
            if (price != null) {
                found.add(new SkuDetails(sku, price));
            }
        }
        Log.i(TAG, "sku details (" + params.skuType + ") " + params.skus + " -> " + found);
        handler.post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                code = BillingResponseCode.OK;
                break;
            }
        }
        Log.i(TAG, "consume " + params.purchaseToken + " (payload " + params.developerPayload
                + ") -> " + code);
        BillingResult result = new BillingResult(code);
        handler.post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unless a test set the next answer, the store answers unpaid: cancelled, nothing owned.
        int code = flowCode != null ? flowCode : BillingResponseCode.USER_CANCELED;
        Purchase purchase = flowPurchase;
        flowCode = null;
        flowPurchase = null;
        if (purchase != null) {
            owned.add(purchase);
        }
        List<Purchase> delivered = code == BillingResponseCode.OK && purchase != null
                ? Collections.singletonList(purchase) : null;
        Log.i(TAG, "billing flow for " + params.skuDetails + " -> " + code);
        BillingResult result = new BillingResult(code);
        handler.post(() -> listener.onPurchasesUpdated(result, delivered));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * History here lists only purchases still owned, so consumed ones drop out. The real history
     * keeps the latest purchase per sku.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : owned) {
            records.add(new PurchaseHistoryRecord(purchase.getSku(), purchase.getPurchaseToken()));
        }
        handler.post(() -> l.onPurchaseHistoryResponse(
                new BillingResult(BillingResponseCode.OK), records));
    }

    // Test hook: puts a product in the store's catalogue.
    public static void addSku(String sku, long priceMicros) {
        catalogue.put(sku, priceMicros);
    }

    // Test hook: the next launchBillingFlow answers this code; a non-null purchase becomes owned
    // and, with OK, is the list delivered.
    public static void setFlowResult(int responseCode, Purchase purchase) {
        flowCode = responseCode;
        flowPurchase = purchase;
    }

    // Test hook: empties the catalogue, the owned purchases and the flow result.
    public static void reset() {
        catalogue.clear();
        owned.clear();
        flowCode = null;
        flowPurchase = null;
    }
}
