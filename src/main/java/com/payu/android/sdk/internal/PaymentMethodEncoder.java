package com.payu.android.sdk.internal;

/**
 * Writes a masked card number for display: the hidden digits become dots.
 */
public final class PaymentMethodEncoder {

    public static String encode(String maskedNumber) {
        return maskedNumber == null ? null : maskedNumber.replace('*', '\u2022');
    }
}
