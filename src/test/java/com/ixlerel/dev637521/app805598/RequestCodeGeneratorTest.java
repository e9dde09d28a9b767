/*
 * Checks that RequestCodeGenerator loads last_request_code from the default preferences, and that
 * saveRequestCode writes the loaded value back once but then leaves a value changed from outside
 * in place.
 */
package com.ixlerel.dev637521.app805598;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestCodeGeneratorTest {
    @Test
    public void loadsTheStoredCodeAndSavesItBackOnlyOnceChanged() {
        final Context context = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so each later step sees this value in place.
        prefs.edit().putInt("last_request_code", 42).commit();
        RequestCodeGenerator.loadRequestCode(context);

        // Cleared so the next assertion can pass only if save writes the loaded 42 back.
        prefs.edit().clear().commit();
        RequestCodeGenerator.saveRequestCode(context);
        assertEquals(42, prefs.getInt("last_request_code", 0));

        // A value changed from outside the generator; the second save must leave it at 7 and not
        // write 42 again.
        prefs.edit().putInt("last_request_code", 7).commit();
        RequestCodeGenerator.saveRequestCode(context);
        assertEquals(7, prefs.getInt("last_request_code", 0));
    }
}
