/*
 * Glide encoder that writes a one-byte zero marker and then lets the wrapped encoder write the
 * palette. PaletteBitmapDecoder uses that marker to tell cached palette data apart from raw image
 * bytes.
 */
package com.ixlerel.dev637521.app805598;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> encoder;

    public PaletteEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    private boolean encodeResource(Resource<Palette> data, OutputStream stream) {
        try {
            // Must stay 0 and come first, because the decoder treats any other first byte as an
            // image.
            stream.write(0);
            return encoder.encode(data, stream);
        } catch (IOException ex) {
            // A failed marker write is reported as an unsuccessful encode rather than thrown.
            return false;
        }
    }

    @Override
    public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream stream) {
        return encodeResource((Resource) data, stream);
    }
}
