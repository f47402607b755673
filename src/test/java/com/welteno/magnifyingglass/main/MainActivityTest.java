/*
 * Runs MainActivity with native graphics and fake cameras. Checked are zoom persistence, switching
 * facing, the flash, freeze and close toggles, saving pictures to MediaStore or to files, the
 * camera-permission flow, and what each resume does with rating, ads and remote config. Tests
 * reach the private cameraListener by reflection and feed it zoom and picture callbacks directly.
 * A button's on state is read from its background being a GradientDrawable. setUp marks rating as
 * answered so the rating dialog stays away, except in the resume test, which clears the flag.
 */
package com.welteno.magnifyingglass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.ad.manager.InterstitialAdManager;
import com.welteno.magnifyingglass.common.view.CommonDialog;
import com.welteno.magnifyingglass.main.view.TakingPictureDialog;
import com.welteno.magnifyingglass.picture.PictureActivity;
import com.welteno.magnifyingglass.picture.bean.Picture;
import com.welteno.magnifyingglass.rating.RatingDialog;
import com.welteno.magnifyingglass.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import app.util.AppSettings;
import storage.FileNames;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestCase {
    private final AppSettings settings = AppSettings.getInstance();

    @Before
    public void setUpCameras() {
        installCameras();
        // Rating answered: no rating dialog over the screen unless a test asks for it.
        settings.setRatingDialogYesClicked(true);
    }

    private static CameraView camera(MainActivity main) {
        return main.findViewById(R.id.camera_view);
    }

    /**
     * Reads the private cameraListener field by reflection, so tests can call its callbacks
     * without a real capture.
     */
    private static CameraListener cameraListener(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("cameraListener");
        field.setAccessible(true);
        return (CameraListener) field.get(main);
    }

    /**
     * A button counts as on when its background is a GradientDrawable; the flash, freeze and close
     * checks all rely on this.
     */
    private static boolean selected(MainActivity main, int id) {
        return main.findViewById(id).getBackground() instanceof GradientDrawable;
    }

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void zoomButtonsSeekBarAndPinchSaveTheLevelThatComesBackOnNextStart() throws Exception {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        SeekBar bar = main.findViewById(R.id.zoom_bar);
        // The bar starts at level 2 on a fresh install.
        assertEquals(2, bar.getProgress());
        // Nine taps from 2 would reach 11, yet the level is 9, so zoom-in stops at 9; the ten
        // zoom-out taps from 8 likewise stop at 0.
        for (int i = 0; i < 9; i++) {
            tap(main, R.id.zoom_in_button);
        }
        assertEquals(9, bar.getProgress());
        assertEquals(9, settings.getMagnifyLevel());
        tap(main, R.id.zoom_out_button);
        assertEquals(8, settings.getMagnifyLevel());
        for (int i = 0; i < 10; i++) {
            tap(main, R.id.zoom_out_button);
        }
        assertEquals(0, settings.getMagnifyLevel());

        // Calling the listener as a user change with progress 5 saves level 5.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals(5, settings.getMagnifyLevel());
        // A pinch reporting zoom 0.37 within bounds 0 to 1 gives level 3 and moves the bar to
        // match.
        cameraListener(main).onZoomChanged(0.37f, new float[]{0f, 1f}, new PointF[]{new PointF(), new PointF(9, 9)});
        assertEquals(3, settings.getMagnifyLevel());
        assertEquals(3, bar.getProgress());

        // Facing 1 saved before the next start opens the front camera there, and zoom level 3
        // comes back.
        settings.setFacing(1);
        MainActivity next = start(MainActivity.class);
        assertEquals(3, ((SeekBar) next.findViewById(R.id.zoom_bar)).getProgress());
        assertEquals(Facing.FRONT, camera(next).getFacing());
    }

    @Test
    public void switchCameraFlipsFacingAndSavesIt() {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        // Each tap flips the saved facing between 0, which is BACK, and 1, which is FRONT.
        tap(main, R.id.switch_camera_button);
        assertEquals(1, settings.getFacing());
        assertEquals(Facing.FRONT, camera(main).getFacing());
        tap(main, R.id.switch_camera_button);
        assertEquals(0, settings.getFacing());
        assertEquals(Facing.BACK, camera(main).getFacing());
    }

    @Test
    public void closeFlashAndFreezeEachDoTheirJobFromTheResumedScreen() throws Exception {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        CameraView camera = camera(main);
        // Close is first checked before any toggle has been used.
        closeClosesAfter(main);

        // The torch goes on the live camera (Robolectric's camera has no flash modes to show it).
        tap(main, R.id.flash_icon);
        await(camera::isOpened);
        assertTrue(selected(main, R.id.flash_icon));
        tap(main, R.id.flash_icon);
        assertFalse(selected(main, R.id.flash_icon));
        assertTrue(camera.isOpened());

        // Freeze stops the camera and marks its icon; a second tap reopens the camera and clears
        // the mark.
        tap(main, R.id.freeze_icon);
        await(() -> !camera.isOpened());
        assertTrue(selected(main, R.id.freeze_icon));
        tap(main, R.id.freeze_icon);
        await(camera::isOpened);
        assertFalse(selected(main, R.id.freeze_icon));

        // Once torch or freeze ends with the camera live, the first close tap closes it.
        closeClosesAfter(main, R.id.freeze_icon, R.id.freeze_icon);
        closeClosesAfter(main, R.id.flash_icon, R.id.flash_icon);
        closeClosesAfter(main, R.id.flash_icon);

        // On the front camera a flash tap only shows the capture alert and leaves flash off.
        tap(main, R.id.switch_camera_button);
        tap(main, R.id.flash_icon);
        assertEquals(main.getString(R.string.capture_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(selected(main, R.id.flash_icon));
    }

    /**
     * Applies the given taps and waits for an open camera. Then it checks that close stops the
     * camera and marks its icon, and that a second close tap reopens it, so the camera is live for
     * the next step.
     */
    private static void closeClosesAfter(MainActivity main, int... taps) throws Exception {
        for (int id : taps) {
            tap(main, id);
        }
        await(camera(main)::isOpened);
        tap(main, R.id.close_icon);
        await(() -> !camera(main).isOpened());
        assertTrue(selected(main, R.id.close_icon));
        tap(main, R.id.close_icon);
        await(camera(main)::isOpened);
    }

    /**
     * Builds a PictureResult through its non-public Stub and constructor, setting only the data
     * bytes, so onPictureTaken can be fed any bytes, null included.
     */
    private static PictureResult pictureResult(byte[] data) throws Exception {
        Constructor<PictureResult.Stub> stubType = PictureResult.Stub.class.getDeclaredConstructor();
        stubType.setAccessible(true);
        PictureResult.Stub stub = stubType.newInstance();
        stub.data = data;
        Constructor<PictureResult> resultType = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        resultType.setAccessible(true);
        return resultType.newInstance(stub);
    }

    @Test
    public void takenPictureIsSavedInTheMediaStoreAndOpensThePictureScreen() throws Exception {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        await(camera(main)::isOpened);
        // The take-picture tap shows TakingPictureDialog, and the result below dismisses it.
        tap(main, R.id.take_picture_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TakingPictureDialog && dialog.isShowing());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to JPEG gives real bytes whose length is compared with what the
        // content resolver reads back.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        cameraListener(main).onPictureTaken(pictureResult(jpeg.toByteArray()));

        assertFalse(dialog.isShowing());
        // PictureActivity receives the Picture in the PICTURE extra, and its URI must find a
        // MediaStore row.
        Picture picture = (Picture) nextStarted(PictureActivity.class).getSerializableExtra("PICTURE");
        try (Cursor cursor = main.getContentResolver().query(Uri.parse(picture.getUri()), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
        }
        assertEquals(jpeg.size(), main.getContentResolver().openInputStream(Uri.parse(picture.getUri())).readAllBytes().length);

        // A null result shows the error toast.
        cameraListener(main).onPictureTaken(null);
        assertEquals(main.getString(R.string.picture_taken_error), ShadowToast.getTextOfLatestToast());
        // No bytes to write: the entry inserted for them is removed again.
        ShadowToast.reset();
        cameraListener(main).onPictureTaken(pictureResult(null));
        assertEquals(main.getString(R.string.picture_taken_error), ShadowToast.getTextOfLatestToast());
        // One row is left, the first picture's.
        try (Cursor cursor = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }

        // While frozen, the take-picture button only shows an alert.
        tap(main, R.id.freeze_icon);
        tap(main, R.id.take_picture_button);
        assertEquals(main.getString(R.string.picture_video_taken_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAndroid9AFailedWriteLeavesNoPictureAndShowsTheError() throws Exception {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        // SDK_INT is forced to Android 9 for this save and put back in finally, so later tests
        // don't run at the wrong level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // No bytes to write: the file is created, then the write throws.
            cameraListener(main).onPictureTaken(pictureResult(null));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals(main.getString(R.string.picture_taken_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The picture directory ends empty, so the created file was deleted after the failed
        // write, and no picture screen was started.
        assertEquals(0, new File(FileNames.getDirectory()).list().length);
    }

    @Test
    public void withoutPermissionTheCameraIsHiddenAndAskedForThenSettingsAfterPermanentDenial() {
        // Recreated while the prompt is pending: the second request is answered at once, empty.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // Without permission the camera view is INVISIBLE and CAMERA was requested.
        assertEquals(View.INVISIBLE, camera(main).getVisibility());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // A -1 (denied) result shows a CommonDialog whose positive button opens this package's
        // settings page.
        main.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        dialog.findViewById(R.id.positive_button).performClick();
        Intent intent = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + main.getPackageName(), intent.getDataString());

        grantCamera();
        // After the grant, a 0 (PERMISSION_GRANTED) result makes the camera view visible.
        main.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(View.VISIBLE, camera(main).getVisibility());
    }

    @Test
    public void resumeCountsOpensShowsRatingAndInterstitialAndFetchesRemoteConfig() throws Exception {
        // Undoes setUp's answer so the rating dialog can appear here.
        settings.setRatingDialogYesClicked(false);
        grantCamera();
        idle(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The open count reads 2 after setup, and each pause and resume below adds one.
        assertEquals(2, settings.getAppOpenCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertEquals(ConsentInformation.NOT_REQUIRED,
                UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).getConsentStatus());
        idle(100);
        // After 100 ms the first RemoteConfig log mentions fetchAndActivate, and an interstitial
        // has been preloaded.
        assertTrue(ShadowLog.getLogsForTag("RemoteConfig").get(0).msg.contains("fetchAndActivate"));
        assertTrue(InterstitialAdManager.getInstance().isAdLoaded());

        // Shown 7 hours ago: shows again; the interstitial shows since the interval has passed.
        ShadowDialog.reset();
        settings.setRatingDialogShowTime(System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        controller.pause().resume();
        assertEquals(3, settings.getAppOpenCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        // A positive adShowTime shows the interstitial was shown; idle(0) lets dismissal clear it,
        // and 100 ms later the next one is loaded.
        assertTrue(AdManager.adShowTime > 0);
        idle(0);
        assertFalse(InterstitialAdManager.getInstance().isAdLoaded());
        idle(100);
        assertTrue(InterstitialAdManager.getInstance().isAdLoaded());

        // Answered: never again; the next interstitial waits for the interval.
        ShadowDialog.reset();
        settings.setRatingDialogYesClicked(true);
        settings.setRatingDialogShowTime(System.currentTimeMillis() - 7 * 60 * 60 * 1000L);
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        // The ad stays loaded because no show happened within the interval.
        assertTrue(InterstitialAdManager.getInstance().isAdLoaded());
        await(camera(controller.get())::isOpened);
    }

    @Test
    public void settingsButtonOpensSettingsAndBackClosesTheScreen() {
        grantCamera();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.settings_button);
        assertNotNull(nextStarted(SettingsActivity.class));
        // The back button finishes the screen.
        tap(main, R.id.back_button);
        assertTrue(main.isFinishing());
    }
}
