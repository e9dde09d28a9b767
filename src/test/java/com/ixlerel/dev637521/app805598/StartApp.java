/*
 * Opens the photo index through PhotoIndexTest.launch, logs the title and thumbnail count, then
 * draws the window's decor view into an ARGB_8888 bitmap and saves it as a lossless PNG.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: opens the launcher screen, prints its title and thumbnail count, and
 * writes a PNG of the window to target/index.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Activity activity = PhotoIndexTest.launch();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // RecyclerView.getChildCount counts only the child views currently laid out, so thumbnails
        // beyond the visible area are not included.
        System.out.println("Title: " + activity.getTitle() + ", thumbnails: " + recycler.getChildCount());

        final View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/index.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
