/*
 * Glide target that receives a decoded Palette rather than an image and hands it to a
 * PaletteCallback. It has no view, so it reports its size itself. Both dimensions are fixed at
 * Integer.MIN_VALUE, which is Glide's Target.SIZE_ORIGINAL, so the request runs at the source's
 * own size.
 */
package com.ixlerel.dev637521.app805598;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
    /**
     * Package-private and non-final, so it can be set to null; once it is null, delivered palettes
     * are dropped.
     */
    PaletteCallback callback;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, (byte)0);
    }

    private PaletteTarget(PaletteCallback callback, byte ignore) {
        this.callback = callback;
        // Integer.MIN_VALUE passes Util.isValidDimensions as the original-size value, so getSize
        // calls onSizeReady instead of throwing.
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        if (Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                " width: " + width + " and height: " + height + ", either provide dimensions in the constructor" +
                " or call override()");
        }
    }

    @Override
    public final void onLoadFailed(Exception ex, Drawable drawable) {
        super.onLoadFailed(ex, drawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // The resource is cast to Palette, so this target must only be used with loads that decode
        // to a Palette.
        final Palette palette = (Palette) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }
}
