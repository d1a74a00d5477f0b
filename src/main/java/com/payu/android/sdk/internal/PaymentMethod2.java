package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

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

    public PaymentMethodDescription getDescription(PaymentMethodMapper mapper) {
        return (PaymentMethodDescription) accept(mapper);
    }

    public String getLabel(ViewHolderFactory labels) {
        return (String) accept(labels);
    }

    public boolean matches(PaymentParams params) {
        return accept(params.serverMethods) != OrderRequest2.PayMethodType.PBL;
    }
}
