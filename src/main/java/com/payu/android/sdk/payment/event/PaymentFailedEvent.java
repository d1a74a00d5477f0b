/*
 * Carries the reason a payment did not complete.
 */
package com.payu.android.sdk.payment.event;

/**
 * Posted when a payment fails or is canceled.
 */
public class PaymentFailedEvent {

    private final PaymentError paymentError;

    public PaymentFailedEvent() {
        // With no reason given, the event reports a plain ERROR.
        this(PaymentError.ERROR);
    }

    public PaymentFailedEvent(PaymentError paymentError) {
        this.paymentError = paymentError;
    }

    public enum PaymentError {
        ERROR, CANCELED, ERROR_PAYMENT_METHOD_IS_NOT_SELECTED
    }
}
