/*
 * Checks both share paths. From the index, a context-menu share sends an asset URI that
 * FileAssetProvider serves; from the viewer, the share menu item sends a copied file through a
 * second authority, and a copy that cannot be written starts nothing. sharedStream unwraps the
 * chooser down to the inner send intent and its stream URI, and read pulls the bytes back through
 * the content resolver.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** The stream that the chooser started last hands to the app picked from it. */
    private static Uri sharedStream(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so every call sees the
        // next activity started.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] read(Activity activity, Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexSharesTheAssetThroughItsProvider() throws Exception {
        final Activity activity = PhotoIndexTest.launch();
        // The index's context-menu handler is driven with item id 1 in group id 3, the pair it
        // must treat as share.
        final RoboMenuItem share = new RoboMenuItem(1);
        share.setGroupId(3);
        activity.onContextItemSelected(share);

        final Uri uri = sharedStream(activity);
        // The authority equals the asset provider's fully qualified class name.
        assertEquals("com.ixlerel.dev637521.app805598.provider.FileAssetProvider", uri.getAuthority());
        // The bytes must match the raw asset, so the provider streams the file unchanged.
        assertArrayEquals(WallpaperTest.asset("meadow.jpg"), read(activity, uri));
        // The type comes from FileAssetProvider.getType, where a jpg extension gives image/jpeg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));

        // Names an asset that does not exist, so openFd fails and the provider's
        // FileNotFoundException reaches the caller.
        final Uri missing = Uri.parse("content://com.ixlerel.dev637521.app805598.provider.FileAssetProvider/none.jpg");
        assertThrows(FileNotFoundException.class, () -> read(activity, missing));
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        final Activity activity = PhotoViewerTest.startViewer(0, null);
        // The share item must be reported as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        final Uri uri = sharedStream(activity);
        // A different authority from the asset provider's: the viewer shares a copy of the file,
        // not the asset itself.
        assertEquals("com.ixlerel.dev637521.app805598.provider", uri.getAuthority());
        // Position 0 shares harbour.jpg, byte for byte.
        assertArrayEquals(WallpaperTest.asset("harbour.jpg"), read(activity, uri));
    }

    @Test
    public void viewerShareThatCannotCopyStartsNothing() throws Exception {
        final Activity activity = PhotoViewerTest.startViewer(0, null);
        // A plain file where the files folder should be: the copy cannot be written.
        final File files = activity.getFilesDir();
        // Emptied first, because File.delete removes only an empty directory.
        for (File file : files.listFiles()) {
            file.delete();
        }
        // Both steps must succeed, so that a failure here fails the setup and not the share.
        assertTrue(files.delete() && files.createNewFile());

        // The item is still reported as handled even though the copy fails.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // Null means no chooser was started after the copy failed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
