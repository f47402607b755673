package com.welteno.magnifyingglass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Robolectric keeps static state between tests: each test starts with fresh singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetStatics() throws Exception {
        Glide.tearDown();
        setStatic("app.util.AppSettings", "instance", null);
        setStatic("app.util.AppSettings", "preferences", null);
        setStatic("com.welteno.magnifyingglass.ad.manager.InterstitialAdManager", "instance", null);
        setStatic("app.billing.BillingManager", "instance", null);
        setStatic("com.welteno.magnifyingglass.ad.manager.AdManager", "adShowTime", 0L);
        setStatic("com.welteno.magnifyingglass.MagnifyingGlassApplication", "mobileAdsInitialized", false);
        setStatic("com.google.android.ump.UserMessagingPlatform", "consentInformation", null);
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        Field purchases = Class.forName("com.android.billingclient.api.BillingClient").getDeclaredField("ownedPurchases");
        purchases.setAccessible(true);
        ((List<?>) purchases.get(null)).clear();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
