/*
 * Sends a caught Throwable to Firebase Crashlytics as a non-fatal report.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class ErrorLogger {
    public static void logException(Throwable th) {
        FirebaseCrashlytics.getInstance().recordException(th);
    }
}
