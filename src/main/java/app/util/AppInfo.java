/*
 * Reads facts about the running app from the application context, swallowing failures.
 */
package app.util;

import android.content.pm.ApplicationInfo;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

public abstract class AppInfo {
    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any exception leaves the result
            // false.
            if ((MagnifyingGlassApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (Exception unused) {
        }
        return debuggable;
    }

    public static String getVersionName() {
        try {
            // Flag 0 requests no extra package data; on any failure the exception is logged and an
            // empty string returned.
            return MagnifyingGlassApplication.getContext().getPackageManager()
                    .getPackageInfo(MagnifyingGlassApplication.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return "";
        }
    }
}
