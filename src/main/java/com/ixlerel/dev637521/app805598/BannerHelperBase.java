/*
 * Abstract contract that a banner ad helper fills in; loadBanner's boolean is what AdLoader reads
 * to decide whether the ad container stays visible.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerHelperBase {
    protected abstract boolean isAvailable();

    protected abstract boolean prepareAdView(Activity activity, View wrapperView);

    protected abstract int getNetworkId();

    public abstract boolean loadBanner(Activity activity, ViewGroup adContainer, int requestCode);
}
