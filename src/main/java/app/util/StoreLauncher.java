/*
 * Opens an app's store listing by package name. It prefers the Play Store app among the handlers
 * of a market link and otherwise opens a web listing page; failures are logged, not thrown.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public abstract class StoreLauncher {
    public static void openStore(Context context, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                // The first handler from com.android.vending becomes the explicit component, so no
                // chooser appears and other market apps are skipped.
                if (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // NEW_TASK allows a non-activity context; RESET_TASK_IF_NEEDED applies when an
                    // existing store task is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(componentName);
                    context.startActivity(intent);
                    return;
                }
            }
            // No Play Store app found: fall back to the web page
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        } catch (Exception e) {
            // Covers, for example, no activity at all for the web intent, which startActivity
            // reports by throwing.
            ErrorLogger.logException(e);
        }
    }
}
