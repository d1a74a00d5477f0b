package com.payu.android.sdk.internal;

import java.util.List;

/**
 * The payment server's answer to an order details query.
 */
public final class OrderResponse2 {

    public Status status;
    public List<OrderDto> orders;

    public static final class Status {
        public ResponseStatus statusCode;
    }
}
