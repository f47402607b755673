/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Null type accepted; Play Billing's build throws.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
