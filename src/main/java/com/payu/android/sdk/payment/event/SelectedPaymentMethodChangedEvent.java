package com.payu.android.sdk.payment.event;

/**
 * Posted when the selected payment method may have changed.
 */
public class SelectedPaymentMethodChangedEvent {
}
