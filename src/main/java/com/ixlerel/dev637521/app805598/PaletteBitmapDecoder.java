/*
 * Glide decoder that reads either a raw image or an already cached palette and returns a Palette
 * in both cases. It peeks at the first byte of the stream. A zero byte is the marker that
 * PaletteEncoder writes in front of palette data, and that data is passed to the wrapped palette
 * decoder. Any other first byte means an image: the wrapped bitmap decoder decodes it, and a
 * palette is generated from the bitmap with the eight PaletteTargets targets.
 */
package com.ixlerel.dev637521.app805598;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder {
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    /**
     * Glide hands the source in as an InputStream; decode casts it and delegates here.
     */
    private Resource<Palette> decodeResource(InputStream stream, int width, int height) throws IOException {
        // Peeking needs mark/reset, so a stream without it is wrapped in a buffer first.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // The stream is marked for one byte, the byte is read, and the stream is reset, so the
        // bitmap decoder still sees the image from its first byte. An empty stream reads -1, which
        // counts as non-zero, so it goes down the bitmap path.
        stream.mark(1);
        final boolean isBitmap = stream.read() != 0;
        stream.reset();
        if (isBitmap) {
            final Resource<Bitmap> bitmap = bitmapDecoder.decode(stream, width, height);
            try {
                // clearTargets drops the builder's default targets, so only the eight app targets
                // are matched.
                Palette.Builder builder = new Palette.Builder(bitmap.get())
                    .clearTargets()
                    .addTarget(PaletteTargets.TARGET_1)
                    .addTarget(PaletteTargets.TARGET_2)
                    .addTarget(PaletteTargets.TARGET_3)
                    .addTarget(PaletteTargets.TARGET_4)
                    .addTarget(PaletteTargets.TARGET_5)
                    .addTarget(PaletteTargets.TARGET_6)
                    .addTarget(PaletteTargets.TARGET_7)
                    .addTarget(PaletteTargets.TARGET_8);
                Palette palette = builder.generate();
                // When no swatch survives, generation is repeated without the builder's default
                // filters, so colors those filters reject can still form swatches.
                if (palette.getSwatches().isEmpty()) {
                    builder = new Palette.Builder(bitmap.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.TARGET_1)
                        .addTarget(PaletteTargets.TARGET_2)
                        .addTarget(PaletteTargets.TARGET_3)
                        .addTarget(PaletteTargets.TARGET_4)
                        .addTarget(PaletteTargets.TARGET_5)
                        .addTarget(PaletteTargets.TARGET_6)
                        .addTarget(PaletteTargets.TARGET_7)
                        .addTarget(PaletteTargets.TARGET_8);
                    builder.clearFilters();
                    palette = builder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // The decoded bitmap is only needed to compute the palette, so it is recycled on
                // both the return path and the exception path.
                bitmap.recycle();
            }
        }
        // The marker byte was reset above and is consumed here, so the palette decoder starts
        // right after it. A -1 from an empty stream cannot reach this line.
        if(stream.read() != 0) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.decode(stream, width, height);
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return decodeResource((InputStream) source, width, height);
    }

    @Override
    public final String getId() {
        return PaletteBitmapDecoder.class.getSimpleName();
    }
}
