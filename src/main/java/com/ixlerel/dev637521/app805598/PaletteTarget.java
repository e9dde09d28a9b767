package com.ixlerel.dev637521.app805598;

import android.graphics.drawable.Drawable;

/**
 * Glide target that hands the loaded palette to a callback instead of displaying anything.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    PaletteCallback callback;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        // The byte argument only selects the private constructor.
        this(callback, (byte)0);
    }

    private PaletteTarget(PaletteCallback callback, byte ignore) {
        this.callback = callback;
        // Integer.MIN_VALUE matches Glide's Target.SIZE_ORIGINAL, so the size check below passes
        // and no target size is imposed.
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        if (com.bumptech.glide.h.h.a(width, height)) {
            cb.a(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                " width: " + width + " and height: " + height + ", either provide dimensions in the constructor" +
                " or call override()");
        }
    }

    @Override
    public final void a(Exception ex, Drawable drawable) {
        super.a(ex, drawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        final android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        // The callback field is package-private and may be null; a null callback drops the result.
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void b(Drawable drawable) {
        super.b(drawable);
    }
}
