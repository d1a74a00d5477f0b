package com.payu.android.sdk.internal;

/**
 * The payment method of a row.
 */
public final class MethodMapper implements Converter<PaymentMethodItem, PaymentMethod2> {

    public MethodMapper(TokenSaveTask task) {
    }

    @Override
    public PaymentMethod2 convert(PaymentMethodItem item) {
        return item.paymentMethod;
    }
}
