/*
 * Reads the chosen gallery id from the default shared preferences under the key gallery_id.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SettingsReader {
    /**
     * 0, the photos' gallery_0 folder, when no id is stored.
     */
    public static int readGalleryId(Context context) {
        // SharedPreferences.getInt throws ClassCastException if gallery_id was stored as some
        // other type.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("gallery_id", 0);
    }
}
