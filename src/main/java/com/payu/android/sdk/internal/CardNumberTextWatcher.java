/*
 * Rewrites the card number field into four-digit groups after each edit, using
 * CardTextHelper.format.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps the typed card number in groups of four digits.
 */
public final class CardNumberTextWatcher extends TextChangeWatcher {

    private final EditText field;
    private final CardTextHelper textHelper;

    public CardNumberTextWatcher(EditText field, CardTextHelper textHelper) {
        this.field = field;
        this.textHelper = textHelper;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted = textHelper.format(s.toString());
        // Text that is already formatted is left alone, which ends the cycle of edits. For
        // example, "41111" becomes "4111 1", and the next pass finds it unchanged.
        if (!formatted.equals(s.toString())) {
            // The watcher detaches itself while replacing the text. Otherwise replace would call
            // afterTextChanged again from inside itself.
            field.removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            field.addTextChangedListener(this);
        }
    }
}
