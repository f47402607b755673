/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No network call is made:
 * a load succeeds after a short delay while the device has a network and the ad unit id is not
 * empty, and fails otherwise.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
