/*
 * Holds the OrderToRequestMapper it is given as a final public field.
 */
package com.payu.android.sdk.internal;

public final class OrderRequestFactory {

    public final OrderToRequestMapper orderMapper;

    public OrderRequestFactory(OrderToRequestMapper orderMapper) {
        this.orderMapper = orderMapper;
    }
}
