// Stand-in for Google Play Billing's BillingFlowParams: what to buy, and the order it belongs to (the stand-in store
// answers every flow unpaid, so it reads neither).
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) { return this; }

        public Builder setObfuscatedAccountId(String id) { return this; }

        public Builder setObfuscatedProfileId(String id) { return this; }

        public BillingFlowParams build() { return new BillingFlowParams(); }
    }
}
