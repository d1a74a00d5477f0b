/*
 * A TokenTypeVisitor that describes cards from the token's own image URL and name. Descriptions of
 * assignment results and bank tokens are left to subclasses.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

/**
 * Describes payment methods for display.
 */
public abstract class PaymentMethodMapper implements TokenTypeVisitor {

    public abstract PaymentMethodDescription describe(CardAssignmentResult token);

    public abstract PaymentMethodDescription describe(BankToken bankToken);

    @Override
    public Object visit(CardPaymentMethod token) {
        return new SimplePaymentMethod(token.imageUrl, token.name);
    }
}
