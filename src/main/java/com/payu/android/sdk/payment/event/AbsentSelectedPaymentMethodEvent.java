package com.payu.android.sdk.payment.event;

/**
 * Posted while no payment method is selected.
 */
public class AbsentSelectedPaymentMethodEvent {
}
