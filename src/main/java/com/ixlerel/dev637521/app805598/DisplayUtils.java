/*
 * Converts density-independent pixels to whole pixels at the screen's density, rounding to the
 * nearest; for example, 10 dp at density 1.5 gives 15 px.
 */
package com.ixlerel.dev637521.app805598;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
