/*
 * Gives an interstitial ad helper inert defaults, so a subclass that overrides nothing is never
 * enabled or loaded, never shows anything, names itself null and reports no network.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;

/**
 * Each helper overrides the members its ad network needs; the rest report nothing loaded or shown.
 */
public abstract class InterstitialHelperBase {
    public String getName() {
        // Null, not an empty string, when a helper gives no name, so callers must allow null.
        return null;
    }

    protected boolean isEnabled() {
        return false;
    }

    protected boolean isAvailable() {
        return false;
    }

    protected boolean isTestMode() {
        return false;
    }

    protected boolean isPreloaded() {
        return false;
    }

    protected boolean isLoading() {
        return false;
    }

    protected boolean isLoaded() {
        return false;
    }

    protected boolean canShow(Activity activity) {
        return false;
    }

    protected boolean showInterstitial(Activity activity) {
        return false;
    }

    /**
     * The shared AdConstants default, unless a helper overrides it.
     */
    protected int getLoadTimeout() {
        return AdConstants.DEFAULT_LOAD_TIMEOUT;
    }

    protected int getNetworkId() {
        return AdConstants.NETWORK_NONE;
    }

    protected void reset() {
    }

    protected void release() {
    }
}
