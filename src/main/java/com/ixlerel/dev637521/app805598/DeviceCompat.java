/*
 * Chooses how a photo can become the wallpaper on the running release: through a set-as intent on
 * the oldest releases, or through the live wallpaper picker where the platform has one.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCompat {
    /**
     * Without WallpaperManager a photo can only be handed to a "set as" app.
     */
    public static boolean prefersSetAsIntent() {
        return CompatUtils.isWallpaperUnsupported();
    }

    /**
     * The live wallpaper picker came with API 7.
     */
    public static boolean hasWallpaperFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void showWallpaperFallback(Activity activity) {
        // Starts the system picker; hasWallpaperFallback tells whether this release offers it.
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
