/*
 * Maps each token kind to the pay method type sent in an order request: card assignment results to
 * CARD_TOKEN, card payment methods to PBL, bank tokens to BANK_TOKEN.
 */
package com.payu.android.sdk.internal;

public final class PaymentTypeVisitor implements TokenTypeVisitor {

    @Override
    public final Object visit(CardAssignmentResult token) {
        return OrderRequest2.PayMethodType.CARD_TOKEN;
    }

    @Override
    public final Object visit(CardPaymentMethod token) {
        return OrderRequest2.PayMethodType.PBL;
    }

    @Override
    public final Object visit(BankToken token) {
        return OrderRequest2.PayMethodType.BANK_TOKEN;
    }
}
