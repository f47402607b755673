/*
 * Drives the app's dialogs on a MoreAppsActivity host. Covered are the camera-permission path
 * through Permissions and its reminder dialog, RatingDialog and RatingToUnlockDialog with their
 * saved flags and store links, PathDialog's text and TakingPictureDialog's window. Each test reads
 * the AppSettings singleton to see what a dialog saved, and nextStarted to see which intent it
 * launched, if any. installPlayStore makes the market intent resolvable, which changes where the
 * rate button sends the user.
 */
package com.welteno.magnifyingglass.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.main.view.TakingPictureDialog;
import com.welteno.magnifyingglass.moreapps.MoreAppsActivity;
import com.welteno.magnifyingglass.picture.bean.Picture;
import com.welteno.magnifyingglass.picture.view.PathDialog;
import com.welteno.magnifyingglass.rating.RatingDialog;
import com.welteno.magnifyingglass.rating.RatingToUnlockDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.AppSettings;
import app.util.Permissions;

public class DialogsTest extends AppTestCase {
    private final AppSettings settings = AppSettings.getInstance();

    /**
     * Registers com.android.vending as a handler for this package's market details URI, so the
     * package manager reports a store activity for that intent.
     */
    private static void installPlayStore() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welteno.magnifyingglass")), info);
    }

    @Test
    public void deniedPermissionIsRememberedThenTheDialogLeadsToAppSettings() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        Permissions.requestCameraPermission(activity);
        // The test pins 10001 as the camera request code, and the same code is passed back as the
        // result below.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        nextStarted(); // the system's permission screen
        // A grant result of -1 is PackageManager.PERMISSION_DENIED, and answering with it makes
        // Permissions save the do-not-ask-again flag.
        Permissions.onRequestPermissionsResult(activity, 10001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(settings.getDoNotAskCameraAgain());

        // With that flag saved, a new request shows the reminder dialog instead of the system
        // prompt.
        Permissions.requestCameraPermission(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pref_title_permission_camera),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());
        // The negative button only dismisses, so nothing is launched and nextStarted returns null.
        assertNull(nextStarted());

        Permissions.requestCameraPermission(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // The positive button opens this package's details page in system settings.
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.welteno.magnifyingglass", intent.getDataString());
    }

    @Test
    public void ratingDialogStoresShowTimeAndRateOpensTheStorePage() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
        // Showing the dialog is enough to store a nonzero show time, before any button is pressed.
        assertTrue(settings.getRatingDialogShowTime() > 0);
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.isRatingDialogYesClicked());
        assertNull(nextStarted());

        dialog.show();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(settings.isRatingDialogYesClicked());
        // Rating from this dialog also sets the rate-to-unlock flag, so one rating answers both
        // dialogs.
        assertTrue(settings.isRatingToUnlockDialogYesClicked());
        // No store app resolves the market URI yet, so the launched intent carries the https store
        // page.
        assertEquals("https://play.google.com/store/apps/details?id=com.welteno.magnifyingglass", nextStarted().getDataString());

        // Once the fake store is registered, the same click targets the com.android.vending
        // package.
        installPlayStore();
        dialog.show();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("com.android.vending", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void ratingToUnlockCallsTheUnlockCallbackHalfASecondAfterRate() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        AtomicInteger unlocked = new AtomicInteger();
        RatingToUnlockDialog dialog = new RatingToUnlockDialog(activity).setCallback(unlocked::incrementAndGet);
        dialog.show();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(settings.isRatingToUnlockDialogYesClicked());
        assertEquals("https://play.google.com/store/apps/details?id=com.welteno.magnifyingglass", nextStarted().getDataString());
        // The callback is still unfired after 499 ms and fires after one more, which pins the
        // delay at 500 ms after the rate click.
        idle(499);
        assertEquals(0, unlocked.get());
        idle(1);
        assertEquals(1, unlocked.get());

        // Without setCallback the rate click still completes, and after 500 ms the counter stays
        // at 1.
        RatingToUnlockDialog noCallback = new RatingToUnlockDialog(activity);
        noCallback.show();
        noCallback.findViewById(R.id.rate).performClick();
        idle(500);
        assertEquals(1, unlocked.get());
    }

    @Test
    public void pathDialogShowsThePathAndTakingPictureDialogFillsTheScreen() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        Picture picture = new Picture();
        picture.setPath("/sdcard/Pictures/IMG_1.jpg");
        PathDialog dialog = new PathDialog(activity, picture);
        dialog.show();
        // The text is the Saved to: prefix followed by the picture's path.
        assertEquals("Saved to: /sdcard/Pictures/IMG_1.jpg", ((TextView) dialog.findViewById(R.id.path_text)).getText().toString());
        dialog.findViewById(R.id.path_close).performClick();
        assertFalse(dialog.isShowing());

        TakingPictureDialog taking = new TakingPictureDialog(activity);
        taking.show();
        WindowManager.LayoutParams params = taking.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        // Fullscreen is tested as one bit of the window flags, since other flags can be set beside
        // it.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
