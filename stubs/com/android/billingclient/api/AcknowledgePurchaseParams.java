/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Null token accepted here; Play Billing's build throws.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
