/*
 * All three TextWatcher callbacks do nothing, so a subclass overrides only the one it needs.
 */
package com.payu.android.sdk.internal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that reacts only where it overrides.
 */
public abstract class TextChangeWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
