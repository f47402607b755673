/*
 * Adapts a Glide Resource holding a Bitmap so callers receive a BitmapDrawable. Size, recycling
 * and initialization are delegated to the wrapped resource, and each get call builds a new
 * drawable over the wrapped Bitmap using the given Resources.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Wraps a {@link Bitmap} resource and hands it out as a {@link BitmapDrawable}.
 */
public final class BitmapDrawableResource implements Resource, Initializable {

    private final Resources resources;

    private final Resource bitmapResource;

    private BitmapDrawableResource(Resources resources,
                                   Resource bitmapResource) {
        this.resources = Preconditions.checkNotNull(resources);
        this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
    }

    /**
     * A null bitmap resource yields null instead of a wrapper; otherwise the constructor's null
     * checks throw when Resources is null.
     */
    public static Resource obtain(
            Resources resources, Resource bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return  new BitmapDrawableResource(resources, bitmapResource);
    }


    @Override
    public void initialize() {
        if (bitmapResource instanceof Initializable) {
            ((Initializable) bitmapResource).initialize();
        }
    }

    @Override
    public int getSize() {
        // Reports the wrapped bitmap's size, since the drawable adds no pixel data of its own.
        return bitmapResource.getSize();
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }

    @Override
    public BitmapDrawable get() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }
}
