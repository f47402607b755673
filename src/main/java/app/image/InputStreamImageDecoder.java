/*
 * Decodes an InputStream through Android's ImageDecoder: the stream is read into a ByteBuffer,
 * wrapped as an ImageDecoder source and passed to a SourceDecoder. It accepts every stream it is
 * offered.
 */
package app.image;

import android.graphics.ImageDecoder;

import engine.Resource;
import app.options.Options;
import load.ResourceDecoder;
import util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputStreamImageDecoder implements ResourceDecoder {
    private final SourceDecoder decoder = new SourceDecoder();

    @Override
    public boolean handles(Object source, Options options) {
        // The untyped source is cast to InputStream, so any other type fails with
        // ClassCastException.
        return canDecodeStream((InputStream) source, options);
    }

    @Override
    public Resource decode(Object source, int width, int height,
                           Options options) throws IOException {
        return decodeStream((InputStream) source, width, height, options);
    }

    public Resource decodeStream(
            InputStream source, int width, int height, Options options)
            throws IOException {
        // The whole stream is buffered before decoding, because the source is created from a
        // ByteBuffer rather than from the stream.
        ByteBuffer byteBuffer = ByteBufferUtil.toBuffer(source);
        ImageDecoder.Source androidSource = ImageDecoder.createSource(byteBuffer);
        return decoder.decode(androidSource, width, height, options);
    }

    public boolean canDecodeStream(InputStream source, Options options) {
        return true;
    }

}
