package com.payu.android.sdk.internal;

import java.util.List;

/**
 * The payment methods fetched: the user's saved methods, the bank transfers not saved yet, and
 * the selected method, if any.
 */
public final class FetchSucceededEvent {

    public final List<PaymentMethod2> paymentMethods;
    public final List<CardPaymentMethod> pblMethods;
    public final List<PaymentMethod2> selectedMethods;

    public FetchSucceededEvent(List<PaymentMethod2> paymentMethods, List<CardPaymentMethod> pblMethods,
                               List<PaymentMethod2> selectedMethods) {
        this.paymentMethods = paymentMethods;
        this.pblMethods = pblMethods;
        this.selectedMethods = selectedMethods;
    }
}
