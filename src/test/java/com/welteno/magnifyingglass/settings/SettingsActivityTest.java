package com.welteno.magnifyingglass.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.language.LanguageActivity;
import com.welteno.magnifyingglass.language.bean.Language;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.billing.BillingManager;
import task.LanguageChangeTask;

public class SettingsActivityTest extends AppTestCase {
    /**
     * This throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent tap(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void titleVersionAndEachEntryStartTheirScreens() {
        SettingsActivity activity = start(SettingsActivity.class);
        assertEquals("Magnifying Glass", text(activity, R.id.title_text));
        assertEquals("1.0", text(activity, R.id.subtitle_text));

        assertEquals(LanguageActivity.class.getName(), tap(activity, R.id.language).getComponent().getClassName());
        // Share opens a chooser, and the SEND intent is read from its EXTRA_INTENT.
        Intent share = tap(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welteno.magnifyingglass", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:feedback@example.com", tap(activity, R.id.feedback).getDataString());
        assertEquals("https://example.com/privacy-policy", tap(activity, R.id.privacy_policy).getDataString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsLaunchesTheUnpaidPurchaseUntilAPurchaseIsOwned() {
        setNetwork(false);
        SettingsActivity activity = start(SettingsActivity.class);
        View container = activity.findViewById(R.id.skin_container);
        container.performClick();
        assertEquals(activity.getString(R.string.billing_not_ready), ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
        container.performClick();
        idle(0);
        assertTrue(ShadowLog.getLogsForTag("myc").stream().anyMatch(log -> log.msg.contains("launchBillingFlow, start, billingResult.getResponseCode() = 0")));
        assertEquals(View.VISIBLE, container.getVisibility());

        // Purchase state 1 means purchased, and it is already acknowledged, so no acknowledge step
        // is needed.
        Purchase purchase = new Purchase("sun_fire_magnifyingglass_inapp_1", "token", 1, true);
        BillingClient.addOwnedPurchaseForTest(purchase);
        // A code of 0 with the owned purchase acts like a completed buy, which should hide both
        // the entry and the banner.
        BillingManager.getInstance().onPurchasesUpdated(new BillingResult(0), List.of(purchase));
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void languageChangePostedWhileOpenSwitchesTheScreen() {
        SettingsActivity activity = start(SettingsActivity.class);
        new LanguageChangeTask(new Language("ar"), View.LAYOUT_DIRECTION_RTL).execute();
        assertEquals("ar", activity.getCurrentLanguage().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
    }
}
