/*
 * Exercises the interstitial singleton through MoreAppsActivity: preloading on activity start,
 * moving to a new load after a failure, and gating requestShowOnResume by the in-app flag and by
 * the shared AdManager.adShowTime interval. Within a test the singleton's loaded state carries
 * from step to step. The log helper exposes the order of the load callbacks.
 */
package com.welteno.magnifyingglass.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.moreapps.MoreAppsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import app.util.AppSettings;

public class InterstitialAdManagerTest extends AppTestCase {
    private final InterstitialAdManager manager = InterstitialAdManager.getInstance();

    /**
     * Joins only the messages under the InterstitialAd tag that start with onAd, one per line, so
     * tests can check the order of callbacks by position.
     */
    private static String adLog() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("onAd")).collect(Collectors.joining("\n"));
    }

    @Test
    public void activityCreationPreloadsAndAFailedIdMovesOnToTheNext() {
        start(MoreAppsActivity.class);
        idle(100);
        assertFalse("no preload before Mobile Ads is initialized", manager.isAdLoaded());

        setNetwork(false);
        start(MoreAppsActivity.class);
        idle(100);
        assertTrue(adLog().contains("onAdFailedToLoad"));
        assertFalse(manager.isAdLoaded());
        setNetwork(true);
        idle(100);
        assertTrue(manager.isAdLoaded());
        // If onAdLoaded were absent, indexOf would give -1 and this check would fail, so it proves
        // both that the failure was logged and that it came before the success.
        assertTrue(adLog().indexOf("onAdFailedToLoad") < adLog().indexOf("onAdLoaded"));
    }

    @Test
    public void loadedAdShowsOnResumeOnlyWhenAllowedAndAfterTheInterval() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        manager.preload();
        idle(100);
        AppSettings.getInstance().setInapp(true);
        assertFalse(manager.requestShowOnResume(activity));
        AppSettings.getInstance().setInapp(false);

        assertTrue(manager.requestShowOnResume(activity));
        // Captured before idling so the next check can confirm dismissal never moved the show time
        // backwards.
        long shownAt = AdManager.adShowTime;
        idle(0);
        assertFalse("dismissal clears the shown ad", manager.isAdLoaded());
        assertTrue(AdManager.adShowTime >= shownAt);
        idle(100);
        assertTrue("the next one is preloaded", manager.isAdLoaded());
        assertFalse("within the interval", manager.requestShowOnResume(activity));
        // Moving the shared show time back by 60 000 ms puts it past the 60-second interval
        // asserted below, so the next request is allowed.
        AdManager.adShowTime -= 60_000;
        assertTrue(manager.requestShowOnResume(activity));
        assertEquals(60, remote.RemoteConfig.getNumber("ad_show_interval_second"));
    }
}
