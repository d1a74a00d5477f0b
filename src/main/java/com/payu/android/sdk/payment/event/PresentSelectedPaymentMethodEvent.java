package com.payu.android.sdk.payment.event;

/**
 * Posted while a payment method is selected.
 */
public class PresentSelectedPaymentMethodEvent {
}
