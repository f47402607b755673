/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
