package com.payu.android.sdk.internal;

/**
 * Gives the PaymentMethod that pays with a payment method.
 */
public interface PaymentMethodStore extends TokenTypeVisitor {
}
