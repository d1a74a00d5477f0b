package com.payu.android.sdk.payment.model;

/**
 * Currencies an order can be paid in; the name is the ISO 4217 code.
 */
public enum Currency {
    PLN
}
