/*
 * Implements Glide's header parser by reading only the EXIF orientation tag through ExifInterface.
 * Buffers are turned into streams and sent down the same path, and both getType methods report the
 * image type as unknown.
 */
package app.image;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifOrientationParser implements ImageHeaderParser {
    @Override
    public int getOrientation(
        InputStream is, ArrayPool byteArrayPool)
        throws IOException {
        ExifInterface exifInterface = new ExifInterface(is);
        int exifOrientation =
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // A missing tag defaults to ORIENTATION_NORMAL, while a stored 0, ExifInterface's
        // undefined value, maps to UNKNOWN_ORIENTATION.
        if (exifOrientation != 0) {
            return exifOrientation;
        }
        return UNKNOWN_ORIENTATION;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(InputStream inputStream) {
        return ImageType.UNKNOWN;
    }
}
