/*
 * Robolectric tests of setting a gallery photo as wallpaper from the index context menu and the
 * viewer's options menu. The app is expected to copy the bundled asset into a Pictures subfolder,
 * register it in the media store, and offer it through an ATTACH_DATA chooser. The tests also
 * cover the permission rationale dialog and the toast shown on the wallpaper-changed broadcast.
 * Before each test the media store is replaced by MediaStoreStandIn, and asset and copy let the
 * tests compare the copied file byte for byte with its source.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Asset folder prefix that asset prepends to every photo name.
     */
    private static final String GALLERY = "Photogallery_1593263147_252bb12eb1/gallery_0/";

    /**
     * Stand-in for the device's media store, which Robolectric's own replaces with one that
     * refuses the _data column that the app inserts: rows are files found by their path.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Insertion order gives each row its id, which is its list index plus one, so ids start at
         * 1.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI carries the new list size as its id; a second insert, for example,
            // yields .../2.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only selectionArgs[0] is read, as a file path, and the selection text is ignored. A
            // known path gives one row holding the same 1-based id that insert returned, and an
            // unknown path gives an empty cursor.
            final MatrixCursor cursor = new MatrixCursor(projection);
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * Reads the original bundled bytes, which are the expected content of each copied file.
     */
    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Builds the path where the app should have written its copy; it does not check that the file
     * exists.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Liverpool 2020 Champion Wallpaper/" + name);
    }

    /**
     * Builds a menu item carrying the group and id that onContextItemSelected receives; the tests
     * use group 1 with ids 0 and 2.
     */
    private static RoboMenuItem contextItem(int group, int id) {
        final RoboMenuItem item = new RoboMenuItem(id);
        item.setGroupId(group);
        return item;
    }

    /**
     * With the permission granted, the app copies the file at once instead of asking the user
     * first.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The chooser started last: an ATTACH_DATA intent for a MediaStore image URI. */
    private static void assertAttachChooser(Activity activity) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        // Only the prefix is checked, because the trailing id depends on how many inserts came
        // before.
        assertTrue(target.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void indexHandlerCopiesThePhotoUnderANewNameEachTimeAndOffersIt() throws Exception {
        grantStorage();
        final Activity activity = PhotoIndexTest.launch();

        assertTrue(activity.onContextItemSelected(contextItem(1, 0)));
        assertArrayEquals(asset("harbour.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertAttachChooser(activity);
        // Index 0 is the first broadcast the application sent during this test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Since wallpaper.jpg already exists, the second copy is expected under the name with
        // suffix 1 rather than overwriting the first.
        activity.onContextItemSelected(contextItem(1, 0));
        assertArrayEquals(asset("harbour.jpg"), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));

        // With no app for the chooser, the live wallpaper picker opens.
        final ResolveInfo picker = new ResolveInfo();
        // Registers an activity for ACTION_LIVE_WALLPAPER_CHOOSER, so that intent is the one that
        // resolves.
        picker.activityInfo = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("picker", "picker.Picker"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), picker);
        // Once activities are checked, startActivity throws when no activity resolves the intent,
        // which pushes the app onto its fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onContextItemSelected(contextItem(1, 0));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void viewerMenuSetsTheShownPhoto() throws Exception {
        grantStorage();
        // Opens the viewer at position 2; the expected bytes show that this position is sea.jpg.
        final Photogallery_1593263147_252bb12eb1_Content activity = PhotoViewerTest.startViewer(2, null);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertArrayEquals(asset("sea.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
        assertAttachChooser(activity);
    }

    @Test
    public void withoutPermissionOnlyAGrantedRequestAfterOkSetsIt() throws Exception {
        // With the rationale flag set, the app is expected to show its own AlertDialog before
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Photogallery_1593263147_252bb12eb1_Content activity = PhotoViewerTest.startViewer(1, null);

        activity.onContextItemSelected(contextItem(1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the negative button must leave the permission unrequested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(contextItem(1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button requests the permission with request code 2, the same code the
        // results below are delivered with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is copied until a granted result arrives.
        assertFalse(copy("wallpaper.jpg").exists());

        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(copy("wallpaper.jpg").exists());
        // Only a granted result for code 2 copies the shown photo; position 1 is meadow.jpg.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("meadow.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
    }

    @Test
    public void changedBroadcastToastsOnceOnlyAfterTheScreenSetTheWallpaper() throws Exception {
        grantStorage();
        final Activity activity = PhotoIndexTest.launch();
        // Sent before the screen set any wallpaper, so no toast is expected.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Below SDK 9 the asset is streamed to WallpaperManager directly.
        final int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by every test in the JVM, so it is restored in the finally
        // block even if the selection throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        try {
            activity.onContextItemSelected(contextItem(1, 2));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts but only one toast: only the first change after the screen set the
        // wallpaper is announced.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
