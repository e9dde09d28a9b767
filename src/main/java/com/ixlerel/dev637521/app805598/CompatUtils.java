/*
 * One SDK-level check telling whether the running Android release is older than WallpaperManager.
 */
package com.ixlerel.dev637521.app805598;

import android.os.Build;

public final class CompatUtils {
    /**
     * WallpaperManager came with API 5; older releases get no wallpaper action.
     */
    public static boolean isWallpaperUnsupported() {
        // ECLAIR is API 5, so this is true only on API 1 to 4.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
