/*
 * Robolectric tests of three image pieces: the fit-center transformation, the bitmap drawable
 * resource wrapper, and the EXIF orientation parser read from a stream and from a byte buffer.
 * Native graphics mode gives the bitmaps real sizes and lets them be compressed to JPEG.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePiecesTest {
    @Test
    public void fitCenterScalesALargerImageInsideKeepingItsAspectAndEqualInstancesDigestAlike() throws Exception {
        // A 400x200 image fitted into 100x100 scales by 0.25, the smaller of 100/400 and 100/200,
        // giving 100x50.
        Bitmap fitted = new FitCenterTransformation().transform(new BitmapPoolAdapter(),
                Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(50, fitted.getHeight());

        MessageDigest first = MessageDigest.getInstance("SHA-256");
        MessageDigest second = MessageDigest.getInstance("SHA-256");
        // Separate instances must write the same disk cache key bytes and compare equal, so Glide
        // can treat them as one transformation.
        new FitCenterTransformation().updateDiskCacheKey(first);
        new FitCenterTransformation().updateDiskCacheKey(second);
        assertArrayEquals(first.digest(), second.digest());
        assertEquals(new FitCenterTransformation(), new FitCenterTransformation());
    }

    @Test
    public void bitmapDrawableResourceWrapsTheBitmapAndPassesSizeAndRecycleThrough() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Resource resource = BitmapDrawableResource.obtain(RuntimeEnvironment.getApplication().getResources(),
                BitmapResource.obtain(bitmap, new BitmapPoolAdapter()));
        assertSame(bitmap, ((BitmapDrawable) resource.get()).getBitmap());
        // Size is the bitmap's byte count: 10 x 10 pixels x 4 bytes for ARGB_8888 gives 400.
        assertEquals(400, resource.getSize());
        // Recycling the wrapper recycles the bitmap resource, and the pool adapter then recycles
        // the bitmap itself.
        resource.recycle();
        assertTrue(bitmap.isRecycled());
        // A null bitmap resource yields null rather than a wrapper.
        assertNull(BitmapDrawableResource.obtain(RuntimeEnvironment.getApplication().getResources(), null));
    }

    @Test
    public void exifParserReadsTheOrientationTagAndNoTagLeavesTheImageUpright() throws Exception {
        File jpeg = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifOrientationParser parser = new ExifOrientationParser();
        LruArrayPool pool = new LruArrayPool();
        // A freshly compressed JPEG carries no orientation tag, which maps to 0 degrees, the
        // upright case.
        assertEquals(0, TransformationUtils.getExifOrientationDegrees(
                parser.getOrientation(new ByteArrayInputStream(Files.readAllBytes(jpeg.toPath())), pool)));

        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        // After ORIENTATION_ROTATE_90 is written into the file, the ByteBuffer overload must
        // return that raw tag value.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                parser.getOrientation(ByteBuffer.wrap(Files.readAllBytes(jpeg.toPath())), pool));
    }
}
