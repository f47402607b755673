package app.util;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

public abstract class AppInfo {
    public static boolean isDebuggable() {
        boolean z = false;
        try {
            // 2 = ApplicationInfo.FLAG_DEBUGGABLE
            if ((MagnifyingGlassApplication.getContext().getApplicationInfo().flags & 2) != 0) {
                z = true;
            }
        } catch (Exception unused) {
        }
        return z;
    }

    public static String getVersionName() {
        try {
            return MagnifyingGlassApplication.getContext().getPackageManager()
                    .getPackageInfo(MagnifyingGlassApplication.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Failures yield an empty string; versionName itself can still be null.
            ErrorLogger.logException(e);
            return "";
        }
    }
}
