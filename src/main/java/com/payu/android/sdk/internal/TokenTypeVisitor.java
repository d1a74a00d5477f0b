package com.payu.android.sdk.internal;

/**
 * Does one thing per kind of payment method.
 */
public interface TokenTypeVisitor {

    Object visit(CardAssignmentResult token);

    Object visit(CardPaymentMethod token);

    Object visit(BankToken token);
}
