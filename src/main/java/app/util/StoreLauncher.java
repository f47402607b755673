package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public abstract class StoreLauncher {
    public static void openStore(Context context, String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str));
            for (ResolveInfo next : context.getPackageManager().queryIntentActivities(intent, 0)) {
                // Only the Play Store app is targeted explicitly, so another market handler cannot
                // take this intent.
                if (next.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ActivityInfo activityInfo = next.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    intent.setFlags(270532608);
                    intent.setComponent(componentName);
                    context.startActivity(intent);
                    // Return so the web page is not opened as well.
                    return;
                }
            }
            // No Play Store app found: fall back to the web page
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + str));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when context is not an Activity.
            intent2.setFlags(268435456);
            context.startActivity(intent2);
        } catch (Exception e) {
            // Any failure, such as no app handling the URL, is only logged.
            ErrorLogger.logException(e);
        }
    }
}
