package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * Turns a payment result into the event that continues the payment.
 */
public interface RedirectData {

    Object toEvent(OrderPaymentResult result);
}
