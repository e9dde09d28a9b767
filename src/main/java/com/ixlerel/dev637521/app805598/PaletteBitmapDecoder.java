package com.ixlerel.dev637521.app805598;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * A leading 0 byte marks a palette stored by PaletteEncoder. Any other first byte is treated as
 * image data, and a palette is computed from the decoded bitmap.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e {
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodeResource(InputStream stream, int width, int height) throws IOException {
        // Peeking needs mark/reset. Wrapping in BufferedInputStream provides it when the source
        // stream lacks it.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Read one byte, then reset, so the bitmap decoder still sees the stream from its first
        // byte.
        stream.mark(1);
        final boolean isBitmap = stream.read() != 0;
        stream.reset();
        if (isBitmap) {
            final com.bumptech.glide.load.b.l<Bitmap> bitmap = bitmapDecoder.a(stream, width, height);
            try {
                android.support.v7.d.b palette;
                android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmap.a())
                    .a()
                    .a(PaletteTargets.TARGET_1)
                    .a(PaletteTargets.TARGET_2)
                    .a(PaletteTargets.TARGET_3)
                    .a(PaletteTargets.TARGET_4)
                    .a(PaletteTargets.TARGET_5)
                    .a(PaletteTargets.TARGET_6)
                    .a(PaletteTargets.TARGET_7)
                    .a(PaletteTargets.TARGET_8);
                palette = builder.b();
                // A second build, on a builder whose list has been cleared, runs only when the
                // first result's list is empty.
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    builder = new android.support.v7.d.b.a(bitmap.a())
                        .a()
                        .a(PaletteTargets.TARGET_1)
                        .a(PaletteTargets.TARGET_2)
                        .a(PaletteTargets.TARGET_3)
                        .a(PaletteTargets.TARGET_4)
                        .a(PaletteTargets.TARGET_5)
                        .a(PaletteTargets.TARGET_6)
                        .a(PaletteTargets.TARGET_7)
                        .a(PaletteTargets.TARGET_8);
                    builder.a.clear();
                    palette = builder.b();
                }
                return new c_2<>(palette);
            } finally {
                // The bitmap resource is released in every case, including when palette building
                // throws; only the palette is returned.
                bitmap.c();
            }
        }
        // The peeked byte was 0. This read consumes that marker so the palette decoder starts at
        // the payload.
        if(stream.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.a(stream, width, height);
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return decodeResource((InputStream) source, width, height);
    }

    @Override
    public final String a() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
