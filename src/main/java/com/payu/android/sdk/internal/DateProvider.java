/*
 * A single shared instance hands out the current date. Each now() call builds a fresh Calendar for
 * the default time zone.
 */
package com.payu.android.sdk.internal;

import java.util.Calendar;

/**
 * Gives today's date.
 */
public final class DateProvider {

    private static final DateProvider INSTANCE = new DateProvider();

    public static DateProvider getInstance() {
        return INSTANCE;
    }

    public Calendar now() {
        return Calendar.getInstance();
    }
}
