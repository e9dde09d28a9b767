/*
 * Hands the activity and intent to a StartActivityRunnable on the UI thread; runOnUiThread runs it
 * at once when called there and queues it otherwise.
 */
package com.ixlerel.dev637521.app805598;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.runOnUiThread(new StartActivityRunnable(activity, intent));
    }
}
