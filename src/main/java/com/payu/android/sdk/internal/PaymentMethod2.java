package com.payu.android.sdk.internal;

import java.io.Serializable;

/**
 * A payment method the payment server offers the user: a saved card, a bank transfer (pay by link)
 * or a bank token. Its value is the token the server pays with.
 */
public abstract class PaymentMethod2 implements Serializable {

    private final String value;

    protected PaymentMethod2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public abstract Object accept(TokenTypeVisitor visitor);

    public PaymentMethod toPaymentMethod(PaymentMethodStore store) {
        return (PaymentMethod) accept(store);
    }
}
