/*
 * Turns android.resource Uris into Bitmap resources in two steps. A DrawableResourceDecoder loads
 * the Drawable at the requested size, then DrawableToBitmapConverter draws it into a Bitmap from
 * the given pool. Only Uris with the android.resource scheme are accepted.
 */
package app.image;

import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import drawable.DrawableResourceDecoder;
import engine.Resource;
import app.options.Options;
import load.ResourceDecoder;
import pool.BitmapPool;

/**
 * Decodes Bitmaps from resource {@link Uri}s by converting the decoded {@link Drawable}.
 *
 */
public class ResourceUriDecoder implements ResourceDecoder {
    private final DrawableResourceDecoder resourceProvider;
    private final BitmapPool bitmapPool;

    public ResourceUriDecoder(DrawableResourceDecoder resourceProvider, BitmapPool bitmapPool) {
        this.resourceProvider = resourceProvider;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(Object source, Options options) {
        return canDecodeUri((Uri) source, options);
    }

    @Override
    public Resource decode(Object uri, int width, int height, Options options) {
        return decodeUri((Uri) uri, width, height, options);
    }

    public Resource decodeUri(Uri uri, int width, int height,
                              Options options) {
        Resource drawableResource = resourceProvider.decodeDrawable(uri, width, height, options);
        // A null drawable result is returned as null, and the converter's result, which may also
        // be null, is returned as is.
        if (drawableResource == null) {
            return null;
        }

        Drawable drawable = (Drawable) drawableResource.get();
        return DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
    }

    public boolean canDecodeUri(Uri source, Options options) {
        // Comparing the constant against the scheme also covers a Uri with no scheme, which gives
        // false rather than throwing.
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(source.getScheme());
    }
}
