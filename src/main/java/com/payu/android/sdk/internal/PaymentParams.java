package com.payu.android.sdk.internal;

/**
 * The payment methods the payment server keeps for the user, saved cards and bank tokens; it
 * deletes them. Bank transfers are kept on the device only.
 */
public final class PaymentParams implements TokenTypeVisitor {

    @Override
    public Object visit(CardAssignmentResult token) {
        return Boolean.TRUE;
    }

    @Override
    public Object visit(CardPaymentMethod token) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(BankToken token) {
        return Boolean.TRUE;
    }
}
