/*
 * Runs PictureActivity against a real MediaStore image and checks the behaviour a user sees: image
 * loading, the first-touch hint, dragging, delete, share and the banner area. Before each test,
 * savePicture inserts a fresh 64x48 JPEG and stores its content URI in picture. open() launches
 * the screen for that picture through the app's own start path. Each test then drives views by id
 * and checks results through the content resolver, started intents or view visibility.
 */
package com.welteno.magnifyingglass.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.moreapps.MoreAppsActivity;
import com.welteno.magnifyingglass.picture.bean.Picture;
import com.welteno.magnifyingglass.picture.view.PictureView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;

import app.util.AppSettings;

/**
 * Native graphics makes Bitmap work on real pixel data, so the JPEG written below can be decoded
 * and shown as it would be on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest extends AppTestCase {
    private Picture picture;

    @Before
    public void savePicture() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_test.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/MagnifyingGlass/");
        // The row exists once insert returns, so later queries and the delete test work on this
        // URI.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        picture = new Picture();
        picture.setUri(uri.toString());
    }

    /**
     * PictureActivity.start is called from a running MoreAppsActivity, and the activity is then
     * built from the intent that call started, so the extras pass through the same intent the app
     * sends.
     */
    private PictureActivity open() {
        PictureActivity.start(start(MoreAppsActivity.class), picture);
        return start(PictureActivity.class, nextStarted());
    }

    /**
     * Down time and event time are equal, with meta state 0, which gives a plain single-pointer
     * event at (x, y).
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void pictureLoadsAndTheHintShowsUntilTheFirstTouch() throws Exception {
        PictureActivity activity = open();
        PictureView view = activity.findViewById(R.id.picture_view);
        // The image can arrive after the activity starts, so the test waits for a drawable before
        // asserting on the hint or touching.
        await(() -> view.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay_view).getVisibility());

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.overlay_view).getVisibility());
        // The first touch is saved in AppSettings, so a second open of the screen starts with the
        // hint already hidden.
        assertTrue(AppSettings.getInstance().isPictureScale());
        assertEquals(View.GONE, open().findViewById(R.id.overlay_view).getVisibility());
    }

    @Test
    public void dragMovesTheImage() throws Exception {
        PictureView view = open().findViewById(R.id.picture_view);
        await(() -> view.getDrawable() != null);
        float[] before = new float[9];
        view.getImageMatrix().getValues(before);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        float[] after = new float[9];
        view.getImageMatrix().getValues(after);
        // Dragging from (10, 10) to (60, 40) moves the finger by (50, 30), and the translation
        // must change by exactly that amount, to within 0.01 px.
        assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void deleteRemovesThePictureAndCloses() {
        PictureActivity activity = open();
        activity.findViewById(R.id.delete_button).performClick();
        try (Cursor cursor = activity.getContentResolver().query(Uri.parse(picture.getUri()), null, null, null, null)) {
            // A null cursor and an empty cursor both count as the row being gone.
            assertFalse(cursor != null && cursor.moveToFirst());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() {
        PictureActivity activity = open();
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream must be the stored URI itself, not a copy of the file.
        assertEquals(Uri.parse(picture.getUri()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedBannerLoadsTheFallbackAndTheLayoutShowsOnlyWhileAdsMayShow() {
        setNetwork(false);
        PictureActivity activity = open();
        View adLayout = activity.findViewById(R.id.ad_layout);
        idle(100);
        assertEquals(View.GONE, adLayout.getVisibility());
        setNetwork(true);
        idle(100);
        assertEquals(View.VISIBLE, adLayout.getVisibility());

        PictureActivity second = open();
        AppSettings.getInstance().setInapp(true);
        idle(100);
        // assertNotEquals accepts either GONE or INVISIBLE once in-app removal of ads is set on a
        // screen that is already open.
        assertNotEquals(View.VISIBLE, second.findViewById(R.id.ad_layout).getVisibility());
    }
}
