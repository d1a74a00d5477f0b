package com.payu.android.sdk.internal;

import android.content.Context;

/**
 * A card form field that checks its text with its validator and shows the error in itself.
 */
public class CvvEditText extends ErrorEditText {

    private Validator validator;

    public CvvEditText(Context context) {
        super(context);
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * @return whether the text is valid; if not, the error is shown
     */
    public boolean validate(String error) {
        boolean valid = validator == null || validator.isValid(getText().toString());
        setError(valid ? null : error);
        return valid;
    }

    public interface Validator {
        boolean isValid(String text);
    }
}
