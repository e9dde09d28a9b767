/*
 * Builds the eight targets once, when the class loads; each aims at the middle of its own
 * lightness band, and neighbouring bands meet at their edges.
 */
package com.ixlerel.dev637521.app805598;

import android.support.v7.graphics.Target;

/**
 * Eight extra palette targets, one for each eighth of the lightness range.
 */
public final class PaletteTargets {
    public static final Target TARGET_1 = lightnessBand(0);
    public static final Target TARGET_2 = lightnessBand(1);
    public static final Target TARGET_3 = lightnessBand(2);
    public static final Target TARGET_4 = lightnessBand(3);
    public static final Target TARGET_5 = lightnessBand(4);
    public static final Target TARGET_6 = lightnessBand(5);
    public static final Target TARGET_7 = lightnessBand(6);
    public static final Target TARGET_8 = lightnessBand(7);

    /**
     * Band runs from 0 to 7; for example, band 2 gives minimum 0.25, target 0.3125 and maximum
     * 0.375.
     */
    private static Target lightnessBand(int band) {
        return new Target.Builder()
            .setMinimumLightness(band / 8f)
            .setTargetLightness((band + 0.5f) / 8f)
            .setMaximumLightness((band + 1) / 8f)
            .build();
    }
}
