// Stand-in on the test class path only: Robolectric 4.18.1's WallpaperManager shadow names this
// SDK 36 class, which the SDK 35 android-all lacks, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * It has no members; the tests need only that a class of this name can be found.
 */
public final class WallpaperDescription {
}
