/*
 * Singleton that connects to Google Play Billing, caches the details of one in-app product, and
 * records in AppSettings whether a purchased copy exists. init must be called first: it builds the
 * BillingClient and starts the connection. A successful setup then queries product details and
 * purchases, while setup failures and disconnects schedule reconnects with a doubling delay.
 * Purchases are queried again after a successful purchase update, and whenever a LauncherActivity
 * or MainActivity resumes while no billing flow is open. launchBillingFlowForInapp opens the
 * purchase screen, fetching product details first if none are cached, and reports progress through
 * PurchaseFlowListener.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.welteno.magnifyingglass.launcher.LauncherActivity;
import com.welteno.magnifyingglass.main.MainActivity;

import app.util.AppSettings;
import app.status.StatusRefresher;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Created lazily by getInstance; every caller shares this one object and its connection state.
     */
    private static BillingManager instance;
    /**
     * Bound to the main looper, so delayed reconnect attempts run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient billingClient;
    /**
     * True only between a successful setup and the next disconnect; it gates
     * launchBillingFlowForInapp and the refresh done on resume.
     */
    private boolean billingSetupComplete = false;
    /**
     * Delay before the next reconnect attempt; it doubles on each retry up to 900000 and is reset
     * to 1000 after a successful setup.
     */
    private long reconnectDelayMillis = 1000L;
    /**
     * Details of the single product, taken from the first entry of a non-empty query result; it
     * stays null until such a result arrives.
     */
    private ProductDetails productDetails;

    /**
     * Raw LiveData holding a Boolean: true once a billing flow launches with code 0, false after
     * init and after every onPurchasesUpdated. onResumeCheck reads it to skip refreshing while the
     * purchase screen is open.
     */
    private MutableLiveData billingInProcess = new MutableLiveData();

    /**
     * Handles queries started by queryProductDetails; the cache is updated only when the response
     * code is 0.
     */
    private ProductDetailsResponseListener productDetailsListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());


            if (billingResult.getResponseCode() == 0) {
                processInappProductDetails(productDetailsList);

            }
        }
    };

    /**
     * A successful response updates the purchase flag; a failed one leaves AppSettings unchanged.
     */
    private PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == 0) {
                processInappPurchases(purchaseList);
            }

            // Runs on every response, including failed queries.
            new StatusRefresher().refresh();
        }
    };

    private BillingManager() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still produce a
     * single instance.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method, because billingClient is null until then. Each call
     * registers another lifecycle callback and builds a new client.
     */
    public void init(Application application) {
        Log.i("myc", "BillingManager, init.");

        // postValue applies the value later on the main thread. Until then getValue returns null,
        // which onResumeCheck treats the same as false.
        billingInProcess.postValue(false);

        // 監聽應用是否回到前景
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("myc", "BillingManager, onActivityResumed, activity = " + activity);

                // Only these two activities trigger a check, so returning from the purchase screen
                // to either of them refreshes purchases.
                if (activity instanceof LauncherActivity || activity instanceof MainActivity) {
                    onResumeCheck();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Google Play Billing 連接初始化
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();

        // The outcome arrives in onBillingSetupFinished or in onBillingServiceDisconnected on this
        // object.
        billingClient.startConnection(this); // 連接至 Google Play
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("myc", "BillingManager, onBillingSetupFinished, billingResult.getResponseCode() = " + billingResult.getResponseCode());

        // 連接失敗
        if (billingResult.getResponseCode() != 0) {
            // Any non-zero code schedules another attempt and leaves billingSetupComplete
            // unchanged.
            retryBillingConnection();
        } else {
            reconnectDelayMillis = 1000L; // 重置等待時間
            billingSetupComplete = true; // 設置完成

            // Both queries start together and neither waits for the other; their results arrive in
            // productDetailsListener and purchasesListener.
            queryProductDetails(); // 查詢商品描述
            refreshPurchases(); // 刷新已購內容
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i("myc", "BillingManager, onBillingServiceDisconnected.");

        // Google Play 服務斷線
        billingSetupComplete = false; // 重置設置完成
        retryBillingConnection(); // 重新連接
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        Log.i("myc", "BillingManager, onPurchasesUpdated, billingResult.getResponseCode() = " + billingResult.getResponseCode());

        // 刷新已購內容
        if (billingResult.getResponseCode() == 0) {
            // The list passed in is not processed directly; instead a full purchase query runs, so
            // acknowledgement and the AppSettings flag go through processInappPurchases.
            refreshPurchases();
        }

        // Cleared whatever the result code, including a cancelled purchase, so later resumes can
        // refresh purchases again.
        billingInProcess.setValue(false);
    }

    /**
     * There are three outcomes. If setup is not complete, only onNotReady is called. If details
     * are cached, the flow launches directly without calling onQueryStarted or onSuccess.
     * Otherwise onQueryStarted is called, then either onSuccess followed by the launch, or
     * onFailure. The listener may be null.
     */
    public void launchBillingFlowForInapp(Activity activity, PurchaseFlowListener listener) {
        Log.i("myc", "BillingManager, launchBillingFlowForInapp, billingSetupComplete = " + billingSetupComplete);

        // 確認連接用戶端
        if (!billingSetupComplete) {
            if (listener != null) {
                listener.onNotReady();
            }

            return;
        }

        // 確認商品內容
        Log.i("myc", "BillingManager, launchBillingFlowForInapp, inappProductDetails = " + productDetails);

        if (productDetails != null) {
            launchBillingFlow(activity, productDetails);
        } else {
            Log.i("myc", "BillingManager, launchBillingFlowForInapp, queryProductDetailsAsync.");

            if (listener != null) {
                listener.onQueryStarted();
            }

            // Uses the same product id and type as queryProductDetails; the two must be kept
            // identical.
            List<QueryProductDetailsParams.Product> inappProductList = new ArrayList<>();
            inappProductList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("sun_fire_magnifyingglass_inapp_1") // productId
                            .setProductType("inapp")
                            .build()
            );

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(inappProductList)
                    .build();

            // The response also fills the productDetails cache, so later calls skip this query.
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> inappProductDetailsList) {
                            Log.i("myc", "BillingManager, launchBillingFlowForInapp, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());

                            if (billingResult.getResponseCode() != 0) {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            } else {
                                // 確認商品內容
                                Log.i("myc", "BillingManager, launchBillingFlowForInapp, onProductDetailsResponse, inappProductDetailsList.size() = " + inappProductDetailsList.size());

                                if (inappProductDetailsList.size() > 0) {
                                    // Only one product is requested, so only the first entry is
                                    // used.
                                    productDetails = inappProductDetailsList.get(0);

                                    if (productDetails != null) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }

                                        launchBillingFlow(activity, productDetails);
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure();
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * The delay is read before it is doubled. Successive retries therefore wait 1000, 2000, 4000
     * and so on; after 512000 the next doubling, 1024000, is capped to 900000.
     */
    private void retryBillingConnection() {
        Log.i("myc", "BillingManager, retryBillingServiceConnectionWithExponentialBackoff, reconnectMilliseconds = " + reconnectDelayMillis);

        // 延遲重新連接，並且將等待時間最長設置為 900000 毫秒
        mainHandler.postDelayed(() -> connectBillingClient(), reconnectDelayMillis);
        reconnectDelayMillis = Math.min(reconnectDelayMillis * 2, 900000L); // 重複增加逾時判斷值
    }

    /**
     * Reuses the existing client, so listener registration from init still applies.
     */
    private void connectBillingClient() {
        billingClient.startConnection(this);
    }

    /**
     * Wraps the given details in flow parameters and launches the purchase screen. A non-zero
     * result only logs and leaves billingInProcess unchanged.
     */
    private void launchBillingFlow(Activity activity, ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsList = new ArrayList<>();

        productDetailsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsList)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        Log.i("myc", "BillingManager, launchBillingFlow, start, billingResult.getResponseCode() = " + billingResult.getResponseCode());

        if (billingResult.getResponseCode() == 0) {
            billingInProcess.setValue(true);
        }
    }

    /**
     * Progress callbacks for launchBillingFlowForInapp; it calls them on the listener it receives,
     * and only when that listener is not null.
     */
    public interface PurchaseFlowListener {
        void onNotReady();
        void onQueryStarted();
        void onSuccess();
        void onFailure();
    }

    /**
     * Requests details for the single in-app product; the result is handled by
     * productDetailsListener.
     */
    private void queryProductDetails() {
        Log.i("myc", "BillingManager, queryProductDetailsAsync.");

        List<QueryProductDetailsParams.Product> inappProductList = new ArrayList<>();
        inappProductList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("sun_fire_magnifyingglass_inapp_1") // productId
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(inappProductList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsListener);
    }

    /**
     * A null or empty list leaves any previously cached details in place.
     */
    private void processInappProductDetails(List<ProductDetails> inappProductDetailsList) {
        Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetailsList = " + inappProductDetailsList);

        if (inappProductDetailsList != null) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetailsList.size() = " + inappProductDetailsList.size());
        }

        if (inappProductDetailsList != null && inappProductDetailsList.size() > 0) {
            productDetails = inappProductDetailsList.get(0);
        }

        Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetails = " + productDetails);
    }

    /**
     * Refreshes only when setup is complete and no billing flow is in progress. A null LiveData
     * value counts as no flow in progress.
     */
    private void onResumeCheck() {
        Boolean billingInProcess = (Boolean) this.billingInProcess.getValue();

        Log.i("myc", "BillingManager, onResume, billingSetupComplete = " + billingSetupComplete);
        Log.i("myc", "BillingManager, onResume, billingInProcess = " + billingInProcess);

        if (billingSetupComplete && (billingInProcess == null || billingInProcess == false)) {
            refreshPurchases();
        }
    }

    /**
     * Queries the owned in-app purchases; the result goes to purchasesListener.
     */
    private void refreshPurchases() {
        Log.i("myc", "BillingManager, refreshPurchasesAsync.");

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesListener);
    }

    /**
     * Sets the in-app flag to true when any purchase has state 1, the purchased state the code's
     * own comment names; other states do not count. For example, a list holding one state-2
     * purchase and one unacknowledged state-1 purchase sends an acknowledgement for the second and
     * sets the flag to true. A null or empty list sets the flag to false.
     */
    private void processInappPurchases(List<Purchase> inappPurchaseList) {
        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList = " + inappPurchaseList);

        if (inappPurchaseList != null) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList.size() = " + inappPurchaseList.size());
        }

        if (inappPurchaseList != null && inappPurchaseList.size() > 0) {
            boolean hasPurchase = false;

            for (Purchase inappPurchase : inappPurchaseList) {
                Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.getPurchaseState() = " + inappPurchase.getPurchaseState());

                // 1：已購買
                if (inappPurchase.getPurchaseState() == 1) {
                    Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.isAcknowledged() = " + inappPurchase.isAcknowledged());

                    if (!inappPurchase.isAcknowledged()) {
                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, acknowledgePurchase.");

                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(inappPurchase.getPurchaseToken())
                                .build();

                        // The acknowledgement result is only logged; a failed acknowledgement is
                        // not retried here.
                        billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, onAcknowledgePurchaseResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                                    }
                                }
                        );
                    }

                    // Set as soon as the state is 1, before the asynchronous acknowledgement
                    // completes.
                    hasPurchase = true;
                }
            }

            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, hasPurchase = " + hasPurchase);

            if (hasPurchase) {
                AppSettings.getInstance().setInapp(true);
            } else {
                AppSettings.getInstance().setInapp(false);
            }
        } else {
            AppSettings.getInstance().setInapp(false);
        }
    }
}
