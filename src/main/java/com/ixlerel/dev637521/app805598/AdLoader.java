/*
 * Hands the layout to a new NoOpBannerHelper for one placement and collapses the layout whenever
 * that helper's loadBanner returns false.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Ads are a service this build does not rebuild: the app's banner helper reports none, and the
 * container then takes no room.
 */
public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPlacement placement) {
        // The placement's ordinal is what the helper receives, so reordering AdPlacement's
        // constants changes the value passed.
        if (!new NoOpBannerHelper().loadBanner(activity, adLayout, placement.ordinal())) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
