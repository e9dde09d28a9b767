/*
 * Wraps an animation start as a Runnable that can be posted for later. The view is held weakly, so
 * a pending run does not keep it alive. A run does nothing if the view has been collected, the
 * animation is null or the view is hidden.
 */
package com.ixlerel.dev637521.app805598;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        if (view == null || animation == null) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(animation);
    }
}
