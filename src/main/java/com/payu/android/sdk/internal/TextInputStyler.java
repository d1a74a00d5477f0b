/*
 * Copies an EditTextStyle onto a field.
 */
package com.payu.android.sdk.internal;

import android.util.TypedValue;
import android.widget.EditText;

public final class TextInputStyler implements ViewStyler<EditText> {

    private final EditTextStyle style;

    public TextInputStyler(EditTextStyle style) {
        this.style = style;
    }

    @Override
    public void apply(EditText field) {
        // The size is read from style.textSize on each apply and taken in scaled pixels, so it
        // follows the user's font size setting.
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize.get());
        field.setTextColor(style.textColor);
        field.setHintTextColor(style.hintColor);
    }
}
