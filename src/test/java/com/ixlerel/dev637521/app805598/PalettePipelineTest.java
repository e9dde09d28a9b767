/*
 * Tests the palette path from end to end: PaletteBitmapDecoder turns a PNG into a Palette whose
 * swatches and targets are checked, and PaletteEncoder then writes that palette out to be read
 * back through the same decoder. The one decoder is built from a SerializedPaletteDecoder and
 * Glide's StreamBitmapDecoder, so it accepts both image bytes and an encoded palette, which is
 * told apart by a leading 0 byte. The last test checks that PaletteTarget asks for the original
 * size and passes the ready palette to its callback.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PalettePipelineTest {
    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which asks for the image at its own size.
     */
    private static final int ORIGINAL = Integer.MIN_VALUE;
    /**
     * Three opaque colours, one for each ten-row band of the test image.
     */
    private static final int[] BANDS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2};
    /**
     * The palette's target list must equal exactly these eight, in this order.
     */
    private static final Target[] TARGETS = {PaletteTargets.TARGET_1, PaletteTargets.TARGET_2, PaletteTargets.TARGET_3,
        PaletteTargets.TARGET_4, PaletteTargets.TARGET_5, PaletteTargets.TARGET_6, PaletteTargets.TARGET_7, PaletteTargets.TARGET_8};

    /**
     * BitmapPoolAdapter keeps no bitmaps, so every decode allocates fresh ones.
     */
    private final PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(new SerializedPaletteDecoder(),
        new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.DEFAULT));

    /** A PNG of three solid horizontal colour bands. */
    private static byte[] bandsPng() throws IOException {
        // A 30x30 image: y / 10 gives each of rows 0-9, 10-19 and 20-29 one colour, so every
        // colour covers 300 pixels.
        final BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 30; x++) {
                image.setRGB(x, y, BANDS[y / 10]);
            }
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Palette decode(byte[] data) throws IOException {
        // get() unwraps the Resource; the cast expects the decoder to yield a Palette for both
        // kinds of input.
        return (Palette) decoder.decode(new ByteArrayInputStream(data), ORIGINAL, ORIGINAL).get();
    }

    @Test
    public void bitmapDecodesToItsPaletteWhichSurvivesTheCache() throws Exception {
        final Palette palette = decode(bandsPng());
        // Palette quantizes each channel to five bits.
        final Set<Integer> colors = new HashSet<>();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            colors.add(swatch.getRgb());
            // Each band is 10 rows of 30 pixels, 300 in all, so three swatches of 300 each mean
            // that no colours were merged or split.
            assertEquals(300, swatch.getPopulation());
        }
        // Masking with 0xFFF8F8F8 keeps the alpha and each channel's top five bits, so 0xFFD32F2F
        // becomes 0xFFD02828.
        assertEquals(new HashSet<>(Arrays.asList(BANDS[0] & 0xFFF8F8F8, BANDS[1] & 0xFFF8F8F8, BANDS[2] & 0xFFF8F8F8)), colors);
        assertEquals(Arrays.asList(TARGETS), palette.getTargets());

        final ByteArrayOutputStream cache = new ByteArrayOutputStream();
        // encode returns true on success, and the cache stream then holds the encoded palette.
        assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), cache));
        // A leading 0 byte marks the encoded form; markedPayloadThatIsNoPaletteFails relies on the
        // same mark.
        assertEquals(0, cache.toByteArray()[0]);

        // Fed back through the same decoder, as a read from the cache would be.
        final Palette restored = decode(cache.toByteArray());
        // Swatches compare by colour and population, so the restored ones must match exactly.
        assertEquals(palette.getSwatches(), restored.getSwatches());
        // Each target must still resolve to the same swatch, so the matches chosen before encoding
        // survive it.
        for (Target target : TARGETS) {
            assertEquals(palette.getSwatchForTarget(target), restored.getSwatchForTarget(target));
        }
    }

    @Test
    public void markedPayloadThatIsNoPaletteFails() {
        // The leading 0 makes the decoder read the rest as a palette; bytes 1, 2 and 3 form none,
        // so the decode must end in IOException.
        assertThrows(IOException.class, () -> decode(new byte[]{0, 1, 2, 3}));
    }

    @Test
    public void targetAsksForTheOriginalSizeAndDeliversThePalette() {
        // A palette with one swatch is enough, because only the identity of the delivered object
        // is checked.
        final Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(Color.RED, 10)));
        final Palette[] delivered = new Palette[1];
        final int[] size = new int[2];
        // The callback stores what it receives in a one-element array, which the lambda can write
        // into.
        final PaletteTarget target = new PaletteTarget(p -> delivered[0] = p);
        // The test expects getSize to call back at once, since the size is checked right after
        // this call.
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        assertEquals(ORIGINAL, size[0]);
        assertEquals(ORIGINAL, size[1]);
        // A null transition is passed, so the target must deliver the palette without one.
        target.onResourceReady(palette, null);
        assertSame(palette, delivered[0]);
    }
}
