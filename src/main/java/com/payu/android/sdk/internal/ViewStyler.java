package com.payu.android.sdk.internal;

import android.widget.TextView;

/**
 * Styles one kind of view.
 */
public interface ViewStyler<T> {

    void apply(T view);

    /**
     * Limits the field to the given number of characters.
     */
    static void applyStyle(TextView view, int maxLength) {
        FieldStyler.setMaxLength(view, maxLength);
    }
}
