/*
 * A Key that transforms a Resource to a requested output width and height.
 */
package app.options;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {
    Resource transform(Context context, Resource imageResource, int outWidth, int outHeight);
}
