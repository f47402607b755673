/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No network call is made:
 * a load succeeds after a short delay while the device has a network and the ad unit id is not
 * empty, and fails otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** How long a load takes before its result is reported. */
    static final long LOAD_DELAY_MILLIS = 100;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes at once with no adapter statuses; the SDK reports one per adapter.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    /** Stand-in only: reports the result of a load of adUnitId on the main thread: null when it loaded. */
    public static void load(Context context, String adUnitId, ResultCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onResult(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else if (network == null || !network.isConnected()) {
                callback.onResult(new LoadAdError(2, "Network error", "com.google.android.gms.ads"));
            } else {
                callback.onResult(null);
            }
        }, LOAD_DELAY_MILLIS);
    }

    public interface ResultCallback {
        void onResult(LoadAdError error);
    }
}
