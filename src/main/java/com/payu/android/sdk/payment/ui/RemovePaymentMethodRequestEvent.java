package com.payu.android.sdk.payment.ui;

import com.payu.android.sdk.internal.PaymentMethod2;

/**
 * The user confirmed the removal of a payment method.
 */
public final class RemovePaymentMethodRequestEvent {

    private final PaymentMethod2 paymentMethod;

    public RemovePaymentMethodRequestEvent(PaymentMethod2 paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethod2 getPaymentMethod() {
        return paymentMethod;
    }
}
