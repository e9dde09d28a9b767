/*
 * Bitmap callback that puts a loaded drawable into an ImageView only while the view still carries
 * the tag the load was started for. This keeps late results from landing in a view that has since
 * been reused for another item.
 */
package com.ixlerel.dev637521.app805598;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class PaletteImageTarget implements BitmapLoader.BitmapCallback {
    /**
     * A soft reference, so a pending load does not keep the view alive; if the view has been
     * collected, the result is dropped.
     */
    private final SoftReference<ImageView> viewRef;
    private final String expectedTag;

    public PaletteImageTarget(ImageView view, String expectedTag) {
        this.viewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (view != null) {
            final Object currTag = view.getTag();
            // Only a String tag that matches expectedTag, ignoring case, lets the drawable
            // through. A null or non-String tag rejects it.
            if (currTag != null && currTag instanceof String) {
                final String tag = (String) currTag;
                if (tag == null || tag.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(drawable);
                    // The tag is cleared after a match, so any later callback for the same tag
                    // finds null and does nothing.
                    view.setTag(null);
                }
            }
        }
    }
}
