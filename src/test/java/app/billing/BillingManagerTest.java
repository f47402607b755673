/*
 * Robolectric tests of BillingManager covering three cases: owning a purchase, retrying setup
 * while offline, and launching the purchase flow before and after setup. The test registers itself
 * on EventBus to count BillingRefreshFinishEvent posts. It counts setup attempts by log lines
 * tagged myc that mention onBillingSetupFinished. AppTestCase resets the singletons and owned
 * purchases after each test.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.moreapps.MoreAppsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;
import billing.BillingRefreshFinishEvent;

public class BillingManagerTest extends AppTestCase {
    private final List<String> heard = new ArrayList<>();
    private int refreshes;

    @Subscribe
    public void onRefresh(BillingRefreshFinishEvent event) {
        refreshes++;
    }

    private static long setupAttempts() {
        return ShadowLog.getLogsForTag("myc").stream().filter(log -> log.msg.contains("onBillingSetupFinished")).count();
    }

    private final BillingManager.PurchaseFlowListener listener = new BillingManager.PurchaseFlowListener() {
        public void onNotReady() { heard.add("notReady"); }
        public void onQueryStarted() { heard.add("queryStarted"); }
        public void onSuccess() { heard.add("success"); }
        public void onFailure() { heard.add("failure"); }
    };

    @Test
    public void ownedPurchaseIsAcknowledgedAndTurnsAdsOffAndEachRefreshPostsTheEvent() {
        EventBus.getDefault().register(this);
        // Starting with the flag set shows that the first refresh clears it when nothing is owned.
        AppSettings.getInstance().setInapp(true);
        idle(0);
        assertFalse("no purchase owned", AppSettings.getInstance().isInapp());
        assertEquals(1, refreshes);

        Purchase purchase = new Purchase("sun_fire_magnifyingglass_inapp_1", "token", 1, false);
        // Registers the purchase as owned with the client, then reports it as an update with
        // response code 0, BillingClient's OK.
        BillingClient.addOwnedPurchaseForTest(purchase);
        BillingManager.getInstance().onPurchasesUpdated(new BillingResult(0), List.of(purchase));
        idle(0);
        assertTrue(purchase.isAcknowledged());
        assertTrue(AppSettings.getInstance().isInapp());
        assertFalse(AdManager.canShowAd());
        assertEquals(2, refreshes);
    }

    @Test
    public void failedSetupRetriesWithADoublingDelayCappedAt900Seconds() {
        // With no network, every setup attempt fails, and the test reads the retry schedule from
        // the log count.
        setNetwork(false);
        idle(0);
        assertEquals(1, setupAttempts());
        // The first retry is due exactly 1000 ms after the failed attempt.
        idle(999);
        assertEquals(1, setupAttempts());
        idle(1);
        assertEquals(2, setupAttempts());
        idle(1_023_000 - 1_000);
        assertEquals(11, setupAttempts()); // after 1 + 2 + ... + 512 s
        // The next delay would be 1024 s but is capped at 900 s, so the twelfth attempt comes
        // exactly 900,000 ms later.
        idle(899_999);
        assertEquals(11, setupAttempts());
        idle(1);
        assertEquals(12, setupAttempts());
    }

    @Test
    public void purchaseFlowBeforeSetupIsNotReadyThenQueriesTheProductAndLaunches() {
        // Offline, setup hasn't finished, so the first launch only reports notReady.
        setNetwork(false);
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        BillingManager manager = BillingManager.getInstance();
        manager.launchBillingFlowForInapp(activity, listener);
        assertEquals(List.of("notReady"), heard);

        setNetwork(true);
        // Runs tasks one at a time until the retry happens online, so the client is ready without
        // running later tasks.
        while (setupAttempts() < 2) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Once ready but offline, the product query starts and then fails. Back online, the same
        // call starts and succeeds.
        setNetwork(false);
        manager.launchBillingFlowForInapp(activity, listener);
        idle(0);
        setNetwork(true);
        manager.launchBillingFlowForInapp(activity, listener);
        idle(0);
        assertEquals(List.of("notReady", "queryStarted", "failure", "queryStarted", "success"), heard);
        assertFalse("the flow ends without buying", AppSettings.getInstance().isInapp());
    }
}
