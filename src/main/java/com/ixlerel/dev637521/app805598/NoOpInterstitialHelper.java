/*
 * Interstitial helper that is never available, loaded or loading, never shows anything, has
 * nothing to release, and reports AdConstants.NETWORK_NONE as its network.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected final boolean isLoaded() {
        return false;
    }

    /**
     * Returns false, so callers see that no interstitial was displayed.
     */
    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final void release() {
    }

    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final boolean isLoading() {
        return false;
    }

    @Override
    protected final int getNetworkId() {
        return AdConstants.NETWORK_NONE;
    }
}
