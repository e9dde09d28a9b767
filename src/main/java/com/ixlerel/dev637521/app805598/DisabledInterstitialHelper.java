/*
 * Interstitial helper that stands for a switched-off ad source. Each check answers false, so
 * nothing is ever shown or preloaded. It uses the shared default load timeout, and reset has
 * nothing to clear.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;

public final class DisabledInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected final boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isPreloaded() {
        return false;
    }

    @Override
    protected final int getLoadTimeout() {
        return AdConstants.DEFAULT_LOAD_TIMEOUT;
    }

    @Override
    protected final boolean isTestMode() {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final void reset() {
    }
}
