package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.Order;

/**
 * Pays orders with one payment method.
 */
public interface PaymentMethod {

    void pay(Order order) throws RequestFailedException;
}
