/*
 * Converts a size in a TypedValue unit to whole pixels, rounding to the nearest: 11 dp at density
 * 1.5 gives 16.5, which rounds to 17.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class DimensionConverter {

    private DimensionConverter() {
    }

    public static int dpToPx(Context context, int dp) {
        return toPx(context.getResources(), TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int toPx(Resources resources, int unit, int size) {
        return Math.round(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }
}
