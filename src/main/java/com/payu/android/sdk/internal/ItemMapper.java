/*
 * Converts a list position to the PaymentMethod2 held by the adapter's item at that position.
 */
package com.payu.android.sdk.internal;

/**
 * The payment method of a list position.
 */
public final class ItemMapper implements Converter<Integer, PaymentMethod2> {

    private final ObservableMethodsAdapter adapter;

    public ItemMapper(ObservableMethodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public PaymentMethod2 convert(Integer position) {
        return adapter.getPaymentMethod(position).paymentMethod;
    }
}
