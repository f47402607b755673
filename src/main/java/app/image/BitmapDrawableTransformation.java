/*
 * Applies a Bitmap transformation to a Drawable resource. The drawable is converted to a Bitmap
 * resource using Glide's bitmap pool, transformed, and rewrapped as a BitmapDrawable resource. The
 * isRequired flag decides whether a drawable that cannot be converted passes through unchanged or
 * causes an exception. Cache keys and equality come only from the wrapped transformation.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import engine.Resource;
import app.options.Transformation;
import pool.BitmapPool;

import java.security.MessageDigest;

/**
 * Wraps a {@link Transformation} that operates on {@link android.graphics.Bitmap}s so that it can be
 * applied to {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTransformation implements Transformation {
    private final Transformation transformation;
    private final boolean isRequired;
    
    public BitmapDrawableTransformation(Transformation transformation, boolean isRequired) {
        this.transformation = transformation;
        this.isRequired = isRequired;
    }
    
    public Transformation getSelf() {
        return this;
    }
    
    @Override
    public Resource transform(
        Context context, Resource resource, int outWidth, int outHeight
    ) {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Drawable toTransform = (Drawable) resource.get();
        Resource bitmapResource =
            DrawableToBitmapConverter.convert(bitmapPool, toTransform, outWidth, outHeight);
        
        if (bitmapResource != null) {
            Resource transformed =
                transformation.transform(context, bitmapResource, outWidth, outHeight);
            // When the transformation hands back the same resource, nothing changed, so the
            // intermediate bitmap is recycled and the original drawable resource is returned
            // instead of a new wrapper.
            if (transformed.equals(bitmapResource)) {
                transformed.recycle();
                return resource;
            }
            return wrapDrawable(context, transformed);
        } else {
            // A null from the converter leaves the input unchanged when the transformation is
            // optional, and throws IllegalArgumentException when it is required.
            if (!isRequired) {
                return resource;
            } else {
                throw new IllegalArgumentException("Unable to convert " + toTransform + " to a Bitmap");
            }
        }
    }
    
    private Resource wrapDrawable(
        Context context,
        Resource bitmapResource) {
        Resource bitmapDrawableResource = BitmapDrawableResource.obtain(context.getResources(), bitmapResource);
        return bitmapDrawableResource;
    }
    
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        transformation.updateDigest(messageDigest);
    }
    
    /**
     * Two wrappers are equal when their inner transformations are equal, whatever their isRequired
     * values; hashCode and updateDigest likewise use only the inner transformation.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BitmapDrawableTransformation) {
            BitmapDrawableTransformation other = (BitmapDrawableTransformation) o;
            return transformation.equals(other.transformation);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return transformation.hashCode();
    }
}
