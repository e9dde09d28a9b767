/*
 * Template for the app's screens: subclasses answer the abstract hooks and onCreate calls them at
 * fixed points. The theme is one of four styles, chosen by two flags: whether the screen is pinned
 * and whether its wallpaper is fixed. The ad hooks do nothing or return false by default, so a
 * screen shows ads only by overriding them.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, lets it set its content view, sets the
 * title and then sets up the screen's ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an ad network is in use; "none" names no network.
     */
    public static class AdPolicy {
        /**
         * Any value other than exactly "none", null included, counts as enabled; the context is
         * not read.
         */
        public boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the content view is made, so every
        // view is built with it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initContentView();
        setTitle(getActivityTitle());
        setupContentAds();
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called from onCreate before super.onCreate runs, so isPinned and isWallpaperFixed must not
     * rely on state set up later in creation.
     */
    public int getThemeResId() {
        if (isPinned()) {
            return isWallpaperFixed() ? R.style.DetailOverrides_PinnedWithBackgroundImage : R.style.DetailOverrides_PinnedNoImage;
        }
        return isWallpaperFixed() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * False unless a subclass overrides it, so only the NoImage styles are chosen by default.
     */
    protected boolean isWallpaperFixed() {
        return false;
    }

    protected abstract boolean isPinned();

    protected abstract void initContentView();

    /**
     * Empty by default; onCreate calls it last, after the content view and the title are set.
     */
    public void setupContentAds() {
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected boolean shouldShowBanner() {
        return false;
    }
}
