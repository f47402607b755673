package com.welteno.magnifyingglass;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.welteno.magnifyingglass.ad.manager.InterstitialAdManager;

import app.billing.BillingManager;

import java.util.Locale;

public class MagnifyingGlassApplication extends Application {
    /**
     * Set once Mobile Ads has finished initializing; interstitials are preloaded only after that.
     */
    public static boolean mobileAdsInitialized = false;

    /**
     * This is set in onCreate, so getContext and getInstance return null until the application has
     * been created.
     */
    private static MagnifyingGlassApplication instance;

    /**
     * The device language at start, which screens follow while the user has chosen none.
     */
    private static Locale systemLocale;

    public static Context getContext() {
        return instance;
    }

    public static MagnifyingGlassApplication getInstance() {
        return instance;
    }

    public static Locale getSystemLocale() {
        return systemLocale;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The locale is read once at start, so later configuration changes do not update it.
        systemLocale = getResources().getConfiguration().getLocales().get(0);

        // The callback may come well after onCreate returns, and the flag stays false until it
        // does.
        MobileAds.initialize(this, status -> mobileAdsInitialized = true);
        // The ids are added before register is called, so registering sees both of them.
        InterstitialAdManager.getInstance()
                .addAdId("YOUR_INTERSTITIAL_AD_UNIT_ID")
                .addAdId("YOUR_INTERSTITIAL_FALLBACK_AD_UNIT_ID")
                .register(this);
        BillingManager.getInstance().init(this);
    }
}
