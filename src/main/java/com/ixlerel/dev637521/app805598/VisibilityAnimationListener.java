/*
 * Animation listener that hides a view with View.GONE when the animation ends. It holds the view
 * weakly, so a view that has already been collected is simply skipped.
 */
package com.ixlerel.dev637521.app805598;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityAnimationListener implements Animation.AnimationListener {
    /**
     * A weak reference, so a running animation does not keep the view alive.
     */
    final WeakReference<View> viewRef;
    final int visibility;

    public VisibilityAnimationListener(View view) {
        this.viewRef = new WeakReference<>(view);
        // Always GONE; this constructor offers no other target visibility.
        this.visibility = View.GONE;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The view may have been collected before the animation finished; in that case nothing
        // happens.
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
