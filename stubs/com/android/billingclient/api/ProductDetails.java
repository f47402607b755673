/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + "}";
    }
}
