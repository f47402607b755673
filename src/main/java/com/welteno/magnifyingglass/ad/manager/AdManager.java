package com.welteno.magnifyingglass.ad.manager;

import app.util.AppSettings;

public class AdManager {
    /**
     * When an interstitial was last shown or dismissed, in milliseconds; 0 until the first one.
     */
    public static long adShowTime = 0;

    /**
     * Ads show only while the remove-ads purchase is not owned.
     */
    public static boolean canShowAd() {
        // The stored flag is read on every call, so a purchase applies from the next check on.
        return !AppSettings.getInstance().isInapp();
    }
}
