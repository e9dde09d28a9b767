package com.ixlerel.dev637521.app805598;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the instance field palette is serialized; the swatch map is static and is rebuilt in each
 * process.
 */
final class SerializablePalette implements Serializable {
    /**
     * Maps a key built by swatchKey to the target object itself. Two targets with equal values
     * share a key, and the later put wins.
     */
    private static final Map<String, android.support.v7.d.c> swatchNames;
    static {
        swatchNames = new HashMap<>();
        swatchNames.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchNames.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchNames.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchNames.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchNames.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchNames.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_1), PaletteTargets.TARGET_1);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_2), PaletteTargets.TARGET_2);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_3), PaletteTargets.TARGET_3);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_4), PaletteTargets.TARGET_4);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_5), PaletteTargets.TARGET_5);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_6), PaletteTargets.TARGET_6);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_7), PaletteTargets.TARGET_7);
        swatchNames.put(swatchKey(PaletteTargets.TARGET_8), PaletteTargets.TARGET_8);
    }

    /**
     * Joins ten values with underscores in this fixed order. Reordering changes every key.
     */
    private static String swatchKey(android.support.v7.d.c swatch) {
        return swatch.j + "_" +
            swatch.i[2] + "_" +
            swatch.i[1] + "_" +
            swatch.h[0] + "_" +
            swatch.h[1] + "_" +
            swatch.h[2] + "_" +
            swatch.i[0] + "_" +
            swatch.g[0] + "_" +
            swatch.g[1] + "_" +
            swatch.g[2];
    }

    /**
     * Package-private and not transient, so this field is the whole serialized state.
     */
    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }
}
