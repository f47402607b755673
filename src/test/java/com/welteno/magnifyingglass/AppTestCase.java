/*
 * Base for the app's Robolectric tests. After each test, it tears down Glide and clears singletons
 * and flags by reflection. It also offers helpers to grant the camera permission, fake two
 * cameras, switch the network, advance the main looper, start activities and read which activities
 * the app started. Reset fields are looked up by class and field name strings, so renaming any of
 * them makes every test fail at teardown.
 */
package com.welteno.magnifyingglass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        // Clearing EventBus's default instance drops any subscriber a test registered, such as
        // BillingManagerTest itself.
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        // BillingClient keeps owned purchases in a static list, which is emptied in place rather
        // than replaced.
        Field purchases = Class.forName("com.android.billingclient.api.BillingClient").getDeclaredField("ownedPurchases");
        purchases.setAccessible(true);
        ((List<?>) purchases.get(null)).clear();
    }

    /**
     * Sets a static field, passing null as the target, regardless of its access modifier.
     */
    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The device's back (0) and front (1) camera, for the camera view's engine. */
    protected static void installCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera also gets a low-quality camcorder profile of 640x480.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW,
                    ShadowCamcorderProfile.createProfile(30, 0, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
        }
    }

    /** Runs the main looper while the camera engine works on its own thread, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 10 ms looper time plus 10 ms real sleep, about 2.5 s of real
        // waiting, before the assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", done.getAsBoolean());
    }

    protected static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected installs an active Wi-Fi network; disconnected leaves no active network at
        // all.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by the given time, running each task due by then.
        // idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next activity of this type the app started (others are passed over), or null. */
    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = nextStarted();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Pops from Robolectric's queue of started activities, so each intent is returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
