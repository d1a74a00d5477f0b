package com.payu.android.sdk.internal;

/**
 * The payment methods the payment server keeps for the user and deletes: saved cards and bank
 * tokens, the same that may be selected without the user's choice. Bank transfers are kept on the
 * device only.
 */
public final class PaymentParams {

    final TokenTypeVisitor serverMethods = new DefaultTimeProvider();
}
