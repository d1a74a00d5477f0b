package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

/**
 * Carries the selected payment method, or null when none is selected.
 */
public class SelectedPaymentMethodInternalResultEvent {

    private final PaymentMethodViewModel paymentMethodViewModel;

    public SelectedPaymentMethodInternalResultEvent(PaymentMethodViewModel paymentMethodViewModel) {
        this.paymentMethodViewModel = paymentMethodViewModel;
    }

    public PaymentMethodViewModel getPaymentMethodViewModel() {
        return paymentMethodViewModel;
    }
}
