package com.payu.android.sdk.internal;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Gives a card form text the form's text size and colour.
 */
public final class FieldFocusHelper {

    public void apply(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiDimension.EDIT_TEXT_FONT_SIZE.get());
        view.setTextColor(0xFF333333);
    }

    public void apply(Object view) {
        apply((TextView) view);
    }
}
