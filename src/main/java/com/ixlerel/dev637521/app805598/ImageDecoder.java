/*
 * Turns an image stream into a bitmap no larger than a given width and height, and keeps a
 * process-wide size limit whose fields read 0 while unset. decode takes its limits only from its
 * parameters: the static fields of the same names are shadowed inside it and play no part.
 * getMaxWidth and getMaxHeight give 2048 for any side whose limit is unset.
 */
package com.ixlerel.dev637521.app805598;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image no larger than a size limit, subsampling by powers of two.
 */
public final class ImageDecoder {
    private static final int DEFAULT_MAX_SIZE = 2048;

    /**
     * 0 while no limit is set; the default limit applies then.
     */
    static int maxWidth;
    static int maxHeight;

    public static boolean isMaxSizeSet() {
        // Both sides must be positive; a limit on one side alone counts as unset here, even though
        // getMaxWidth or getMaxHeight would still report that side.
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : DEFAULT_MAX_SIZE;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : DEFAULT_MAX_SIZE;
    }

    /**
     * Reads the bounds first, then decodes at the smallest power-of-two subsample that fits the
     * limit. Null when the stream holds no image.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        // The stream is buffered whole because it can be read only once, while the bounds pass and
        // the pixel pass both need the same bytes.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        // The stream is read to its end and is not closed here.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        final byte[] data = out.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // BitmapFactory leaves the bounds at -1 when it cannot parse the data, so any size of 0 or
        // less means no image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For example, a 5000x3000 image with a 2048 limit: 5000/2 = 2500 is still too wide, but
        // 5000/4 = 1250 fits, so sampleSize ends at 4.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A sample size of 4 keeps one pixel in four along each side, so 5000x3000 decodes to
        // about 1250x750.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
