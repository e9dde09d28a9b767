/*
 * Builds a vertical gradient shadow drawable and caches it under a fixed key, so every call after
 * the first returns the same instance. The gradient's alpha rises from fully transparent at the
 * top to the base color's alpha at the bottom. It follows a cubic curve sampled at twelve stops.
 */
package com.ixlerel.dev637521.app805598;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class ShadowDrawables {
    /**
     * With the default sizeOf, the limit of 10 counts entries, and only one key is ever used.
     */
    private static final LruCache<Integer, Drawable> cache;
    static {
        cache = new LruCache<>(10);
    }

    public static Drawable getShadowDrawable() {
        // Fixed cache key; the drawable has no parameters, so one entry covers every call.
        final int key = -1526726204;
        final Drawable drawable = cache.get(key);
        if (drawable != null) {
            return drawable;
        }

        // Evaluates to 12, the number of gradient stops.
        final int steps = Math.max(12, 2);
        final PaintDrawable d = new PaintDrawable();
        d.setShape(new RectShape());
        // Base color: its alpha sets the strongest shadow alpha, and its RGB is kept in every
        // stop.
        final int argb = -452984832;
        final int red = Color.red(argb);
        final int green = Color.green(argb);
        final int blue = Color.blue(argb);
        final int alpha1 = Color.alpha(argb);
        final int[] colors = new int[steps];
        // alpha rises along a cubic curve from transparent to the base alpha
        for (int i = 0; i < colors.length; i ++) {
            // Example at i = 6 of 12: 6/11 ≈ 0.545, cubed ≈ 0.162, so this stop gets about 16% of
            // the base alpha. Stop 0 gets 0 and stop 11 gets the full alpha.
            float alphaPercentage = (float) i / (colors.length - 1);
            alphaPercentage = 1.0f * alpha1 * Math.max(0f, Math.min(1f, (float) Math.pow(alphaPercentage, 3.0)));
            colors[i] = Color.argb((int) alphaPercentage, red, green, blue);
        }

        final float startX = 0f;
        final float startY = 0f;
        final float endX = 0f;
        // The gradient runs from the top edge to the bottom edge and is constant across the width.
        final float endY = 1f;
        d.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Called with the drawable's current size, so the gradient always spans its full
                // height. A null positions array spaces the twelve colors evenly, and CLAMP holds
                // the end colors beyond the ends.
                return new LinearGradient(
                    width * startX, height * startY,
                    width * endX, height * endY,
                    colors,
                    null,
                    Shader.TileMode.CLAMP);
            }
        });

        // The cached instance is shared, so any change a caller makes to it, such as bounds or
        // alpha, is seen by later callers.
        cache.put(key, d);
        return d;
    }
}
