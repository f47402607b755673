/*
 * Declares a decoder: handles tests a source against options, and decode builds a sized Resource.
 */
package app.options;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface Decoder {
    boolean handles(Object source, Options options) throws IOException;

    Resource decode(Object source, int width, int height, Options options) throws IOException;
}
