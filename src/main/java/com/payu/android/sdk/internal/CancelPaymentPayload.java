/*
 * Carries the id of the payment that is to be cancelled, fixed at construction.
 */
package com.payu.android.sdk.internal;

public final class CancelPaymentPayload {

    public final String paymentId;

    public CancelPaymentPayload(String paymentId) {
        this.paymentId = paymentId;
    }
}
