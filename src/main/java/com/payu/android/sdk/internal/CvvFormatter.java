package com.payu.android.sdk.internal;

/**
 * A CVV is three digits.
 */
public final class CvvFormatter {

    public boolean isValid(String cvv) {
        return cvv.matches("\\d{3}");
    }
}
