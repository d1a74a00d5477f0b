/*
 * Static Calendar helpers: lenient number parsing, moving a field to its real maximum, and a
 * bounds test.
 */
package com.payu.android.sdk.internal;

import java.util.Calendar;

public final class CalendarUtils {

    /**
     * Non-numeric, empty or null input all give 0; for example "ab" yields 0.
     */
    static int parseIntOrZero(String yearStr) {
        try {
            return Integer.valueOf(yearStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void setToMaximum(Calendar calendar, int type) {
        calendar.set(type, calendar.getActualMaximum(type));
    }

    /**
     * Uses the field's general bounds, so 31 passes for DAY_OF_MONTH even when the calendar is set
     * to February.
     */
    static boolean isInRange(Calendar calendar, int value, int type) {
        return value <= calendar.getMaximum(type) && value >= calendar.getMinimum(type);
    }
}
