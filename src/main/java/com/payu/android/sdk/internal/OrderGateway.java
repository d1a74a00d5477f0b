package com.payu.android.sdk.internal;

/**
 * The payment server's order details API.
 */
public interface OrderGateway {

    OrderResponse2 getOrder(String orderId);
}
