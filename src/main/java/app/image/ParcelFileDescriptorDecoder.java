/*
 * Adapts Glide's Downsampler to the generic decoder interface for ParcelFileDescriptor sources.
 * The untyped handles and decode calls cast the source, and both the support check and the
 * decoding are delegated to the injected Downsampler.
 */
package app.image;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import engine.Resource;
import app.options.Options;
import load.ResourceDecoder;

import java.io.IOException;

public final class ParcelFileDescriptorDecoder implements ResourceDecoder {
    private final Downsampler decoder;

    public ParcelFileDescriptorDecoder(Downsampler decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(Object parcel, Options options) {
        return canDecodeDescriptor((ParcelFileDescriptor) parcel, options);
    }

    @Override
    public Resource decode(Object parcel, int width, int height,
                           Options options) throws IOException {
        return decodeDescriptor((ParcelFileDescriptor) parcel, width, height, options);
    }

    public Resource decodeDescriptor(
            ParcelFileDescriptor parcel, int width, int height, Options options)
            throws IOException {
        return decoder.decode(parcel, width, height, options);
    }

    public boolean canDecodeDescriptor(ParcelFileDescriptor parcel, Options options) {
        // Whether a descriptor is accepted is decided by the Downsampler alone; the options are
        // not consulted.
        return decoder.handles(parcel);
    }
}
