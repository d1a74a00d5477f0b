package com.payu.android.sdk.internal;

/**
 * Asked on the saved payment methods page: remove this row's method.
 */
public final class RemovePaymentMethodEvent {

    public final PaymentMethodItem item;

    public RemovePaymentMethodEvent(PaymentMethodItem item) {
        this.item = item;
    }
}
