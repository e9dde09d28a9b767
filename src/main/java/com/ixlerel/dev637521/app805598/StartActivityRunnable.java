/*
 * Runnable that starts the given intent from the given context when it runs, for posting an
 * activity launch to run later.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Runs with whatever context was captured; a non-activity context generally needs
        // FLAG_ACTIVITY_NEW_TASK on the intent.
        context.startActivity(intent);
    }
}
