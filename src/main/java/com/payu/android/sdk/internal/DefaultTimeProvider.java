package com.payu.android.sdk.internal;

/**
 * Tells whether a payment method may be selected without the user choosing it: saved cards and
 * bank tokens may, bank transfers need the user's choice.
 */
public final class DefaultTimeProvider implements TokenTypeVisitor {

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
