/*
 * Stand-in for Google Play Billing, which no registry here serves. It answers unpaid: no purchase
 * is owned and a launched purchase flow ends without buying, unless a test calls
 * BillingClient.addOwnedPurchaseForTest. Setup fails while the device has no network.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers each call on the main thread, as the Play Store's answers arrive. */
public final class BillingClient {
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private boolean hasNetwork() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** 0 OK while connected and the device has a network, else 2 service unavailable. */
    private int responseCode() {
        return connected && hasNetwork() ? 0 : 2;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Only a test's own call makes a purchase owned; nothing in the stand-in does. */
    public static void addOwnedPurchaseForTest(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            connected = hasNetwork();
            stateListener.onBillingSetupFinished(new BillingResult(responseCode()));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        handler.post(() -> {
            List<ProductDetails> details = new ArrayList<>();
            // Returns details for every id asked, known or not; Play Billing leaves out unknown
            // products.
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
            int code = responseCode();
            responseListener.onProductDetailsResponse(new BillingResult(code), code == 0 ? details : new ArrayList<>());
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // Ignores the product type and returns every owned purchase; Play Billing filters by the
        // type asked.
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(responseCode()), new ArrayList<>(ownedPurchases)));
    }

    /** The purchase screen closes without buying: the listener hears user canceled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (responseCode() != 0) {
            return new BillingResult(2);
        }
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(1), null));
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
