package com.payu.android.sdk.internal;

/**
 * The payment server's order API.
 */
public interface PaymentGateway {

    OrderResponse createOrder(OrderRequest2 request);

    void cancelPayment(CancelPaymentPayload payload);
}
