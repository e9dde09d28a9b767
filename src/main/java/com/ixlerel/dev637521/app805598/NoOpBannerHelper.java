/*
 * Banner helper with no ad behind it: availability, view preparation and loading all return false,
 * and its network id is 0.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase {
    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final boolean prepareAdView(Activity activity, View wrapperView) {
        return false;
    }

    /**
     * Ignores the container and request code and reports failure.
     */
    @Override
    public final boolean loadBanner(Activity activity, ViewGroup adContainer,
                           int requestCode) {
        return false;
    }

    @Override
    protected final int getNetworkId() {
        return 0;
    }
}
