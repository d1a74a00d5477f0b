package com.payu.android.sdk.internal;

/**
 * Tells whether a payment method may be selected: every kind may. A bank transfer reaches the
 * selector only once the user chose it (TokenSelector.select).
 */
public final class DefaultTimeProvider implements TokenTypeVisitor {

    @Override
    public Object visit(CardAssignmentResult token) {
        return Boolean.TRUE;
    }

    @Override
    public Object visit(CardPaymentMethod token) {
        return Boolean.TRUE;
    }

    @Override
    public Object visit(BankToken token) {
        return Boolean.TRUE;
    }
}
