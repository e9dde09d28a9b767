/*
 * Captures the viewer's context-derived values once, in a Serializable that holds no reference to
 * the context; create reads the platform's short animation time.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;

import java.io.Serializable;

/**
 * What the viewer's pages read from the context; it rides in each page's arguments.
 */
public final class ViewerSettings implements Serializable {
    /**
     * Package-visible so the pages can read it directly; it is in milliseconds, like the platform
     * value it comes from.
     */
    final int captionFadeDuration;

    private ViewerSettings(int captionFadeDuration) {
        this.captionFadeDuration = captionFadeDuration;
    }

    public static ViewerSettings create(Context context) {
        return new ViewerSettings(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
