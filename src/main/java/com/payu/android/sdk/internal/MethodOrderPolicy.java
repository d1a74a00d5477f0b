package com.payu.android.sdk.internal;

import java.util.Comparator;

/**
 * Puts the selected payment method before the others, which keep their order.
 */
public final class MethodOrderPolicy implements Comparator<PaymentMethodItem> {

    @Override
    public int compare(PaymentMethodItem first, PaymentMethodItem second) {
        return (second.selected ? 1 : 0) - (first.selected ? 1 : 0);
    }
}
