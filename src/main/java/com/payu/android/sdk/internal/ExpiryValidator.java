package com.payu.android.sdk.internal;

import java.util.Calendar;

/**
 * An expiry date is valid when the month is 1 to 12 and the card is still valid in that month; a
 * two-digit year is in this century.
 */
public final class ExpiryValidator {

    private final CalendarUtils calendarUtils;
    private final DateProvider dateProvider;

    public ExpiryValidator(CalendarUtils calendarUtils, DateProvider dateProvider) {
        this.calendarUtils = calendarUtils;
        this.dateProvider = dateProvider;
    }

    public boolean isValid(String monthText, String yearText) {
        int month = CalendarUtils.parseIntOrZero(monthText);
        int year = CalendarUtils.parseIntOrZero(yearText);
        if (yearText.length() == 2) {
            year += 2000;
        }
        Calendar now = dateProvider.now();
        if (!CalendarUtils.isInRange(now, month - 1, Calendar.MONTH) || yearText.length() < 2) {
            return false;
        }
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        return year * 12 + month - 1 >= current;
    }
}
