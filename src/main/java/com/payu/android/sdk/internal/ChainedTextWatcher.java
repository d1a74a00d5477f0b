package com.payu.android.sdk.internal;

import android.text.Editable;
import android.widget.EditText;

/**
 * Moves the focus on to the next field once two characters are typed and the next one is empty.
 */
public final class ChainedTextWatcher extends TextChangeWatcher {

    private final EditText nextField;

    public ChainedTextWatcher(EditText nextField) {
        this.nextField = nextField;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 2 && nextField.length() == 0) {
            nextField.requestFocus();
        }
    }
}
