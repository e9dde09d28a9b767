/*
 * Launches the app's launcher activity under Robolectric and checks the photo index: its title,
 * the collapsed ad layout, three thumbnails and their sizes, and the intent that a tap starts.
 * launch finds the activity through the manifest rather than by class name, then runs the main
 * looper until the thumbnails load; ShareTest reuses it.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Starts the activity that the manifest marks MAIN/LAUNCHER and runs the main looper until
     * every thumbnail holds its drawable, as the loader delivers them.
     */
    static Activity launch() throws Exception {
        // setPackage limits the lookup to this app, so no other launcher entry can answer.
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // setup runs create, start, postCreate, resume and visible, so the recycler has laid out
        // its children.
        final Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // At most 200 rounds of 10 ms, about two seconds, while the loader works off the main
        // thread; on timeout the loop simply returns and the callers' assertions then fail.
        for (int i = 0; i < 200 && !allLoaded(recycler); i++) {
            Thread.sleep(10);
            // Runs whatever has been posted back to the main thread since the last round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static boolean allLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty recycler counts as not loaded, so launch keeps waiting until children exist.
        return recycler.getChildCount() > 0;
    }

    @Test
    public void launcherShowsTitleAndOneThumbnailOfEachPhotoSize() throws Exception {
        final Photogallery_1593263147_252bb12eb1 activity = (Photogallery_1593263147_252bb12eb1) launch();
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle().toString());
        // The content ad layout must take no room on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // The child count must equal the item count, so all three items are laid out at once and
        // the loop below can reach each one.
        assertEquals(3, recycler.getChildCount());
        // Expected bitmap sizes in item order: wider than tall, square, then taller than wide.
        final int[][] sizes = {{160, 120}, {120, 120}, {120, 160}};
        for (int i = 0; i < sizes.length; i++) {
            final ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            final BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            assertNotNull(drawable);
            assertEquals(sizes[i][0], drawable.getBitmap().getWidth());
            assertEquals(sizes[i][1], drawable.getBitmap().getHeight());
        }
    }

    @Test
    public void tapOnSecondThumbnailStartsViewerAtThatPosition() throws Exception {
        final Activity activity = launch();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        // Runs anything the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1593263147_252bb12eb1_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position; the default of -1 makes a missing extra
        // fail the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
