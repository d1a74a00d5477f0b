/*
 * Turns card and bank tokens into display descriptions: card names are encoded, while bank names
 * are passed through unchanged.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentMethodDescriptionMapper extends PaymentMethodMapper {

    private final PaymentMethodEncoder encoder;

    public PaymentMethodDescriptionMapper(PaymentMethodEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final Object visit(CardAssignmentResult token) {
        return this.describe(token);
    }

    @Override
    public final Object visit(BankToken bankToken) {
        return this.describe(bankToken);
    }

    @Override
    public final PaymentMethodDescription describe(CardAssignmentResult token) {
        // The card name goes through the static encoder before display; the image URL is copied as
        // is.
        return new SimplePaymentMethod(token.imageUrl, PaymentMethodEncoder.encode(token.name));
    }

    @Override
    public final PaymentMethodDescription describe(BankToken bankToken) {
        return new SimplePaymentMethod(bankToken.imageUrl, bankToken.name);
    }
}
