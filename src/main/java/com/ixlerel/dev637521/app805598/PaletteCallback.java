package com.ixlerel.dev637521.app805598;

/**
 * Receives the loaded palette; PaletteTarget calls it once the resource is ready.
 */
public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
