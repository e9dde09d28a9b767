/*
 * Interstitial helper registered under the name "appbrain" that can never show an ad. Each check
 * it overrides answers false, so it never counts as enabled, preloaded or in test mode. Its load
 * timeout is the shared default, and reset does nothing.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {
    @Override
    public final String getName() {
        return "appbrain";
    }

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
