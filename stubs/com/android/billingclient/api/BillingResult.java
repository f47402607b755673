/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 0 OK, 1 user canceled, 2 service unavailable, 4 item unavailable. */
    public int getResponseCode() {
        return responseCode;
    }
}
