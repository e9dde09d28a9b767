/*
 * Keeps a process-wide int counter for request codes and stores it in the default
 * SharedPreferences so it survives restarts. loadRequestCode seeds the counter once per process,
 * either from the stored value or, if none is stored, from the current time cast to int.
 * saveRequestCode writes it back only when it differs from the last value written.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCodeGenerator {
    private static final AtomicInteger requestCode = new AtomicInteger(0);
    /**
     * Value last written to preferences; it lets saveRequestCode skip redundant writes.
     */
    private static int lastSavedCode = 0;

    public static void loadRequestCode(Context context) {
        // Loads only while the counter is still 0, so a second call in the same process keeps the
        // in-memory value.
        if (requestCode.get() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                int lastCode = prefs.getInt("last_request_code", 0);
                if (lastCode != 0) {
                    requestCode.set(lastCode);
                } else {
                    // Casting the time to int keeps only its low 32 bits, so the seed may be
                    // negative.
                    requestCode.set((int)System.currentTimeMillis());
                }
            }
        }
    }

    public static void saveRequestCode(Context context) {
        if (requestCode.get() != lastSavedCode) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                // 0 means "nothing stored" to loadRequestCode, so a 0 is bumped to 1 before it is
                // saved.
                if (requestCode.get() == 0) {
                    requestCode.incrementAndGet();
                }
                prefs.edit().putInt("last_request_code", requestCode.get()).apply();
                lastSavedCode = requestCode.get();
            }
        }
    }
}
