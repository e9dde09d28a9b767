package com.ixlerel.dev637521.app805598;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a 0 marker byte before the wrapped encoder's output. PaletteBitmapDecoder uses that byte
 * to tell a stored palette from image data.
 */
public class PaletteEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodeResource(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream stream) {
        try {
            stream.write(0);
            return encoder.a(data, stream);
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public final String a() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream stream) {
        return encodeResource((com.bumptech.glide.load.b.l) data, stream);
    }
}
