/*
 * Appends a length limit to a text field's existing input filters.
 */
package com.payu.android.sdk.internal;

import android.text.InputFilter;
import android.widget.TextView;

import java.util.Arrays;

public final class FieldStyler {

    private FieldStyler() {
    }

    /**
     * Adds the length limit to the field's other filters.
     */
    public static void setMaxLength(TextView view, int maxLength) {
        InputFilter[] filters = view.getFilters();
        // The copy keeps every current filter and adds one slot at the end: with 2 filters the new
        // array has 3, and the limit is last.
        InputFilter[] withLimit = Arrays.copyOf(filters, filters.length + 1);
        withLimit[filters.length] = new InputFilter.LengthFilter(maxLength);
        view.setFilters(withLimit);
    }
}
