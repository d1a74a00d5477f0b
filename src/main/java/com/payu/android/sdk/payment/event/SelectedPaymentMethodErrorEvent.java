package com.payu.android.sdk.payment.event;

/**
 * Posted when the selected payment method cannot be read.
 */
public class SelectedPaymentMethodErrorEvent {
}
