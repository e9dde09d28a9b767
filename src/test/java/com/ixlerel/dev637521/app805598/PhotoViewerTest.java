/*
 * Drives the photo viewer activity under Robolectric. It must open at the position given by
 * index_position, page on, load each photo, and switch captions through the captions menu item,
 * fading the page on screen while the other live pages change at once. Captions start hidden, and
 * their state travels in the saved instance bundle under CaptionState. startViewer and page are
 * shared with ShareTest.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    static Photogallery_1593263147_252bb12eb1_Content startViewer(int position, Bundle savedState) {
        // An intent that carries only the start position.
        final Intent intent = new Intent().putExtra("index_position", position);
        final ActivityController<Photogallery_1593263147_252bb12eb1_Content> controller =
            Robolectric.buildActivity(Photogallery_1593263147_252bb12eb1_Content.class, intent);
        // The saved bundle goes to both create and postCreate, as it would on a real restart;
        // visible attaches the window so that the pages lay out.
        controller.create(savedState).start().postCreate(savedState).resume().visible();
        // Drains the main looper so the pager's fragments have made their views before the caller
        // looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The live page view at a position of the pager. */
    static View page(Photogallery_1593263147_252bb12eb1_Content activity, int position) {
        // Reads the adapter's per-position fragment references; only positions the pager has built
        // have an entry.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static void awaitPhoto(View page) throws InterruptedException {
        // The same wait as in PhotoIndexTest: up to 200 rounds of 10 ms, stopping as soon as the
        // photo has a drawable.
        for (int i = 0; i < 200 && ((ImageView) page.findViewById(R.id.photo)).getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int captionVisibility(Photogallery_1593263147_252bb12eb1_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheIndexPositionAndPagesOn() throws Exception {
        final Photogallery_1593263147_252bb12eb1_Content activity = startViewer(1, null);
        // A current item of 1 shows that the extra chose the start page.
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        awaitPhoto(page);
        final BitmapDrawable photo = (BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable();
        assertNotNull(photo);
        // 120 wide, the same width PhotoIndexTest expects for the second thumbnail.
        assertEquals(120, photo.getBitmap().getWidth());
        // Registered for the viewer's long-press menu.
        assertTrue(page.findViewById(R.id.photo).isLongClickable());
        assertEquals("Green Meadow", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Grass after the rain", ((TextView) page.findViewById(R.id.caption)).getText().toString());

        // Pages on to the third photo; the pager builds that page if it does not already hold it.
        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        page = page(activity, 2);
        awaitPhoto(page);
        // 160 high, the same height PhotoIndexTest expects for the tall third thumbnail.
        assertEquals(160, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getHeight());
        assertEquals("Blue Sea", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsHandlerFlipsTheShownPageWithAFadeAndTheOthersAtOnce() {
        final Photogallery_1593263147_252bb12eb1_Content activity = startViewer(0, null);
        // Captions start hidden.
        assertEquals(View.GONE, captionVisibility(activity, 0));

        // RoboMenuItem carries only the id, which the activity's handler uses to pick the captions
        // action.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // A fade-in sets VISIBLE at once, so page 0 reads VISIBLE before the looper runs; page 1
        // is off screen and switches with no fade.
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // On hiding, the off-screen page goes GONE at once, while the page on screen stays VISIBLE
        // until its fade ends.
        assertEquals(View.GONE, captionVisibility(activity, 1));
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        // One second is longer than the short animation time, so the fade-out finishes and leaves
        // the caption GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(activity, 0));
    }

    @Test
    public void captionStateSurvivesARestart() {
        final Bundle saved = new Bundle();
        // A fresh viewer saves its captions as off; the default of true makes a missing key fail
        // the check.
        startViewer(0, null).onSaveInstanceState(saved);
        assertEquals(false, saved.getBoolean("CaptionState", true));

        // Restoring with true must show the captions on the current page and on its neighbour at
        // once, with no fade.
        saved.putBoolean("CaptionState", true);
        Photogallery_1593263147_252bb12eb1_Content activity = startViewer(0, saved);
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        saved.putBoolean("CaptionState", false);
        // The same bundle, now holding false, must restore hidden captions on both pages.
        activity = startViewer(0, saved);
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
    }
}
