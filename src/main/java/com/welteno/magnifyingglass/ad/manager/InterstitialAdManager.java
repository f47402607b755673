/*
 * Keeps at most one interstitial ad cached and shows it when an activity resumes, provided enough
 * time has passed since the last ad. preload() copies the registered ad unit IDs into a working
 * queue, and loadNext() tries them one at a time. A failed load moves on to the next ID, and a
 * successful load stores the ad and ends the round. Showing is gated by AdManager.canShowAd(), by
 * a remote-config interval measured against the shared AdManager.adShowTime, and by isShowingAd.
 * Closing the ad, or failing to show it, clears the cached ad and starts a new preload. Call
 * register() on the Application so that newly created activities trigger preloads.
 */
package com.welteno.magnifyingglass.ad.manager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.welteno.magnifyingglass.MagnifyingGlassApplication;

import remote.RemoteConfig;
import app.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告管理
 */
public class InterstitialAdManager {

    /**
     * Created lazily; getInstance() is synchronized, so concurrent first calls still create only
     * one instance.
     */
    private static InterstitialAdManager instance;

    /**
     * Ad unit IDs in the order they are tried; it is a raw list holding Strings, which loadNext()
     * casts.
     */
    private List adIdList = new ArrayList();

    private InterstitialAd interstitialAd;

    /**
     * Queue for the current load round, consumed from the front by loadNext() and refilled from
     * adIdList by each preload().
     */
    private List preloadIdList = new ArrayList();

    /**
     * isLoadingAd stops a second round from starting; preload() sets it, and it is cleared on a
     * load, when the queue runs dry, or after the ad closes or fails to show.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    private InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The flag is cleared only when no IDs remain; otherwise the round goes on. Example:
            // with IDs [A, B], loading A has already removed it, so when A fails the queue is [B],
            // the flag stays set and B loads; if B then fails, the queue is empty and the flag
            // clears.
            if (preloadIdList.isEmpty()) {
                isLoadingAd = false;
            }

            Log.i("InterstitialAd", "onAdFailedToLoad, loadAdError = " + loadAdError);
            Log.i("InterstitialAd", "onAdFailedToLoad, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
            Log.i("InterstitialAd", "onAdFailedToLoad, isLoadingAd = " + isLoadingAd);

            loadNext();
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            Log.i("InterstitialAd", "onAdLoaded, interstitialAd = " + interstitialAd);

            InterstitialAdManager.this.interstitialAd = interstitialAd;
            // Attaching the full-screen callback lets a dismissal or a failed show reset the state
            // and start the next preload.
            InterstitialAdManager.this.interstitialAd.setFullScreenContentCallback(fullScreenCallback);

            isLoadingAd = false;
        }
    };

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.i("InterstitialAd", "onAdDismissedFullScreenContent.");
            isLoadingAd = false;
            isShowingAd = false;
            interstitialAd = null;
            // Stamps the close time, so the interval in requestShowOnResume counts from when the
            // ad left the screen, replacing the time stamped when the show was requested.
            AdManager.adShowTime = System.currentTimeMillis();
            preload();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.i("InterstitialAd", "onAdFailedToLoad, adError = " + adError.getMessage());
            isLoadingAd = false;
            isShowingAd = false;
            interstitialAd = null;
            // Unlike dismissal, this does not update adShowTime, so the interval still counts from
            // the show request.
            preload();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.i("InterstitialAd", "onAdFailedToLoad.");
            isShowingAd = true;
        }
    };

    private InterstitialAdManager() {

    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Builder-style append; a duplicate ID is tried twice per round, and IDs added during a round
     * only take effect on the next preload().
     */
    public InterstitialAdManager addAdId(String id) {
        adIdList.add(id);

        return this;
    }

    public InterstitialAdManager register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("InterstitialAd", "onActivityCreated, activity = " + activity);
                Log.i("InterstitialAd", "onActivityCreated, onMobileAdsInitializationComplete = " + MagnifyingGlassApplication.mobileAdsInitialized);
                // Loading waits for the SDK init flag, so activities created before initialization
                // do not start a load.
                if (MagnifyingGlassApplication.mobileAdsInitialized) {
                    preload();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("InterstitialAd", "onActivityResumed, activity = " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("InterstitialAd", "onActivityPaused, activity = " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i("InterstitialAd", "onActivityDestroyed, activity = " + activity);
            }
        });

        return this;
    }

    /**
     * 预加载插屏广告
     */
    public void preload() {
        Log.i("InterstitialAd", "preload, AdManager.canShowAd() = " + AdManager.canShowAd());
        // preload() returns early in three cases: ads are disallowed, a round is running, or an ad
        // is already cached; repeated calls therefore never replace a loaded ad.
        if (!AdManager.canShowAd()) {
            return;
        }

        Log.i("InterstitialAd", "preload, isLoadingAd = " + isLoadingAd);
        if (isLoadingAd) {
            return;
        }

        Log.i("InterstitialAd", "preload, interstitialAd = " + interstitialAd);
        if (interstitialAd != null) {
            return;
        }

        isLoadingAd = true;

        // Refills the queue from the full list, so each round starts again from the first
        // registered ID.
        preloadIdList.clear();
        preloadIdList.addAll(adIdList);
        loadNext();
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    private void loadNext() {
        Log.i("InterstitialAd", "loadNext, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
        // Takes the head of the queue; the result arrives later through loadCallback, which calls
        // back here after a failure.
        if (!preloadIdList.isEmpty()) {
            try {
                InterstitialAd.load(MagnifyingGlassApplication.getInstance().getApplicationContext(), (String) preloadIdList.remove(0), new AdRequest.Builder().build(), loadCallback);
            } catch (Exception e) {
                // Exceptions thrown by the load call are logged rather than propagated to the
                // caller.
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * 在 Activity 重新获得焦点（onResume）处调用
     */
    public boolean requestShowOnResume(Activity activity) {
        boolean showAd = AdManager.canShowAd();
        Log.i("InterstitialAd", "activityResumedRequestShow, activity = " + activity);
        Log.i("InterstitialAd", "activityResumedRequestShow, showAd = " + showAd);
        Log.i("InterstitialAd", "activityResumedRequestShow, interstitialAd = " + interstitialAd);
        // Returns false without showing when ads are disallowed, the activity is gone or closing,
        // or nothing is cached.
        if (!showAd || activity == null || activity.isFinishing() || activity.isDestroyed() || interstitialAd == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        //单位：毫秒
        long intervalTime = RemoteConfig.getNumber("ad_show_interval_second") * 1000;
        Log.i("InterstitialAd", "activityResumedRequestShow, intervalTime = " + intervalTime);
        Log.i("InterstitialAd", "activityResumedRequestShow, currentTime - adShowTime = " + (currentTime - AdManager.adShowTime));
        // Example: a config value of 30 gives 30000 ms; if the last ad was 20000 ms ago, 20000 <
        // 30000 and the method returns false; at 30000 ms or more it shows.
        if (currentTime - AdManager.adShowTime >= intervalTime) {
            // The time is stamped before showing, so a quick second resume is rejected by the
            // interval. True is returned even if show() bails out on its own checks.
            AdManager.adShowTime = System.currentTimeMillis();
            show(activity);

            return true;
        }

        return false;
    }

    private void show(Activity activity) {
        Log.i("InterstitialAd", "show, isShowingAd = " + isShowingAd);
        Log.i("InterstitialAd", "show, interstitialAd = " + interstitialAd);
        Log.i("InterstitialAd", "show, activity = " + activity);
        // show() re-checks the activity and the ad; isShowingAd blocks a second show while one is
        // on screen.
        if (isShowingAd || interstitialAd == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        isShowingAd = true;
        interstitialAd.show(activity);
    }

}
