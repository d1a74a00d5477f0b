package com.payu.android.sdk.internal;

/**
 * The payment methods the payment server keeps for the user and deletes: saved cards and bank
 * tokens, all but those paid by link. Bank transfers are kept on the device only.
 */
public final class PaymentParams {

    final TokenTypeVisitor serverMethods = new PaymentTypeVisitor();
}
