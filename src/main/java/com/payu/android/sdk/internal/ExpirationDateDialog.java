/*
 * Builds an AlertDialog holding a month picker and a year picker side by side, both starting at
 * the current month and year from DateProvider. Changing the year lowers the month minimum to 1
 * for later years and raises it back to the current month for the current year. The OK button
 * passes the picked month (1 to 12) and four-digit year to the listener. isValidYear checks a
 * typed year against the year picker's bounds.
 */
package com.payu.android.sdk.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

import java.util.Calendar;

/**
 * Picks a card's expiry month and year, from this month on.
 */
public final class ExpirationDateDialog extends AlertDialog {

    /**
     * The year picker spans the current year Y to Y + 20 inclusive, 21 choices.
     */
    private static final int YEARS_AHEAD = 20;

    public final NumberPicker monthPicker;
    public final NumberPicker yearPicker;

    public ExpirationDateDialog(Context context, final OnExpirationSetListener listener) {
        super(context);
        Translation translation = TranslationFactory.getInstance();
        final Calendar now = DateProvider.getInstance().now();
        monthPicker = new NumberPicker(context);
        // Calendar.MONTH counts from 0, so +1 gives months 1 to 12. In March (MONTH 2) the picker
        // starts at 3, so past months of this year cannot be picked.
        monthPicker.setMinValue(now.get(Calendar.MONTH) + 1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(now.get(Calendar.YEAR));
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + YEARS_AHEAD);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When the minimum rises above the shown month, NumberPicker raises the value to
                // the minimum, so going back to the current year cannot leave a past month
                // selected.
                monthPicker.setMinValue(newVal == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) + 1 : 1);
            }
        });
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        setTitle(translation.translate(TranslationKey.CARD_EXPIRATION_DATE));
        setView(pickers);
        setButton(BUTTON_POSITIVE, translation.translate(TranslationKey.OK), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onExpirationSet(monthPicker.getValue(), yearPicker.getValue());
            }
        });
    }

    public boolean isValidMonth(int month, Calendar calendar) {
        // Subtracts 1 because CalendarUtils is given the zero-based Calendar.MONTH field.
        return CalendarUtils.isInRange(calendar, month - 1, Calendar.MONTH);
    }

    public static boolean isValidYear(int year, Calendar calendar) {
        int current = calendar.get(Calendar.YEAR);
        // Inclusive on both ends, matching the year picker: Y and Y + 20 pass, while Y - 1 and Y +
        // 21 fail.
        return year >= current && year <= current + YEARS_AHEAD;
    }

    public interface OnExpirationSetListener {
        void onExpirationSet(int month, int year);
    }
}
