/*
 * A Glide bitmap transformation that scales an image to fit within the target size through
 * TransformationUtils.fitCenter. It has a fixed cache key and identity, so every instance counts
 * as the same transformation.
 */
package app.image;

import android.graphics.Bitmap;

import app.options.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A {@link BitmapTransformation} that scales the image with {@link TransformationUtils#fitCenter}.
 */
public class FitCenterTransformation extends BitmapTransformation {
    /**
     * The UTF-8 bytes of this id are the whole disk cache key, so changing the string stops
     * results cached under the old key from matching.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";
    private static final byte[] idBytes = ID.getBytes(Key.UTF8_CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which treats all instances as equal.
     */
    @Override
    public int hashCode() {
        return 1572326941;
    }
}
