/*
 * Makes a Palette serializable by writing its swatches and the keys of its targets, and by
 * regenerating the palette from them on read. Targets are written as text keys built from their
 * weights and thresholds. On read, each key is looked up in a static table of the six standard
 * targets and the eight PaletteTargets targets. A target outside that table cannot be read back.
 */
package com.ixlerel.dev637521.app805598;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the palette is serialized, in the form writeObject gives it; the swatch map is static and
 * is rebuilt in each process.
 */
final class SerializablePalette implements Serializable {
    /**
     * Maps each known target's key to the target, so readObject can turn stored keys back into
     * target objects.
     */
    private static final Map<String, Target> swatchNames;
    static {
        swatchNames = new HashMap<>();
        swatchNames.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchNames.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchNames.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchNames.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchNames.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchNames.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        // If two targets had identical settings, their keys would be equal and the later put would
        // replace the earlier one.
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
     * The key joins, with "_", the exclusive flag and nine weights and lightness and saturation
     * limits. Two targets with the same settings therefore get the same key.
     */
    private static String swatchKey(Target swatch) {
        return swatch.isExclusive() + "_" +
            swatch.getPopulationWeight() + "_" +
            swatch.getLightnessWeight() + "_" +
            swatch.getMinimumLightness() + "_" +
            swatch.getTargetLightness() + "_" +
            swatch.getMaximumLightness() + "_" +
            swatch.getSaturationWeight() + "_" +
            swatch.getMinimumSaturation() + "_" +
            swatch.getTargetSaturation() + "_" +
            swatch.getMaximumSaturation();
    }

    /**
     * Palette is not Serializable: writeObject stores its swatches and its targets' keys, and
     * readObject rebuilds it from them.
     */
    transient Palette palette;

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Format: swatch count, then an rgb and population int pair per swatch, then target count,
     * then one UTF key per target. readObject must read in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        final List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        final List<Palette.Swatch> swatches = new ArrayList<>();
        // The loop counts down from the stored size, so a zero or negative count yields no
        // swatches.
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates arguments left to right, so the rgb int is read before the population
            // int, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        final Palette.Builder builder = new Palette.Builder(swatches);
        for (int i = in.readInt(); i > 0; i--) {
            final Target target = swatchNames.get(in.readUTF());
            if (target == null) {
                // Unknown keys fail the whole read instead of silently dropping the target.
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        // The palette is regenerated, so target swatches are matched again from the stored
        // swatches rather than restored directly.
        palette = builder.generate();
    }
}
