// Stand-in for Google Play Billing's ConsumeParams: which purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;
    final String developerPayload;

    private ConsumeParams(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    // newBuilder
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;
        private String developerPayload;

        // setPurchaseToken
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        // setDeveloperPayload
        public Builder a(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        // build
        public ConsumeParams a() {
            return new ConsumeParams(purchaseToken, developerPayload);
        }
    }
}
