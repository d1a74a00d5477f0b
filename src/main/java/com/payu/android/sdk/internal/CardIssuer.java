package com.payu.android.sdk.internal;

/**
 * Card brands the payment server accepts.
 */
public enum CardIssuer {
    VISA, MASTERCARD, MAESTRO, UNKNOWN
}
