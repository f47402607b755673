/*
 * Requests the camera and storage permissions and remembers in AppSettings when the user has
 * blocked the system prompt. A request asks directly unless no rationale shows and the block flag
 * is set; in that case a dialog offers to open the app's system settings page. The activity must
 * pass its results, tagged by request code, to onRequestPermissionsResult, which sets that flag.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.common.view.CommonDialog;

public abstract class Permissions {
    /**
     * Package-private entry used by the dialog listeners below.
     */
    static void openSettings() {
        launchAppSettings();
    }

    public static boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    // Request codes: 10001 = camera, 10002 = storage
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A denial with no rationale to show means the system prompt is blocked, so that is
        // persisted. Only the first result is checked; each request here asks for one permission.
        if (requestCode != 10001) {
            // Request codes other than 10001 and 10002 are ignored; an empty grantResults, as
            // after an interrupted request, sets nothing.
            if (requestCode == 10002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                AppSettings.getInstance().setDoNotAskStorageAgain(true);
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            AppSettings.getInstance().setDoNotAskCameraAgain(true);
        }
    }

    public static void requestCameraPermission(final Activity activity) {
        // A showable rationale means the user denied once without blocking, so the system prompt
        // can still appear.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 10001);
        } else if (AppSettings.getInstance().getDoNotAskCameraAgain()) {
            new CommonDialog(activity).setMessage(R.string.pref_title_permission_camera).setConfirmListener(new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Permissions.openSettings();
                }
            }).show();
        } else {
            // Reached on a first request, when no rationale shows and no block is stored yet.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 10001);
        }
    }

    public static void requestStoragePermission(final Activity activity) {
        // Same three-way choice as requestCameraPermission, using code 10002 and the storage flag.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10002);
        } else if (AppSettings.getInstance().getDoNotAskStorageAgain()) {
            new CommonDialog(activity).setMessage(R.string.pref_title_permission_storage).setConfirmListener(new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Permissions.openSettings();
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10002);
        }
    }

    private static void launchAppSettings() {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The data URI is a string resource prefix followed by this app's package name.
            intent.setData(Uri.parse(MagnifyingGlassApplication.getContext().getString(R.string.pref_app_settings_uri)
                    + MagnifyingGlassApplication.getContext().getPackageName()));
            // The application context is not an activity, so a new task is needed to start one
            // from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MagnifyingGlassApplication.getContext().startActivity(intent);
        } catch (Throwable th) {
            // Any failure, such as no activity matching the intent, is logged instead of thrown.
            ErrorLogger.logException(th);
        }
    }
}
