// Stand-in for Google Play Billing's BillingFlowParams: the product a billing flow is for.
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    // newBuilder
    public static Builder k() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        // build
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
