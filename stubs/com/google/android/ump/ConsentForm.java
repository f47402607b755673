/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves. There is
 * no consent server here: an update succeeds while the device has a network, and then no consent
 * form is required.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
