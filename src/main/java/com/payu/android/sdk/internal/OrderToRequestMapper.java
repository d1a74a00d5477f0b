/*
 * Maps an order to a create-order request by copying the currency code, notify URL, description,
 * external id and amount, and adding a fixed continue URL.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.Order;

public final class OrderToRequestMapper implements Converter<Order, OrderRequest2> {

    private ClientConfiguration configuration;

    public OrderToRequestMapper(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final OrderRequest2 convert(Order order) {
        // The enum name becomes the currency code, so a null currency fails with
        // NullPointerException.
        String currency = order.getCurrency().name();

        return new OrderRequest2(currency,
                order.getNotifyUrl(),
                order.getDescription(),
                order.getExtOrderId(),
                order.getAmount(),
                "https://mobilesdk.secure.example/continue");
    }
}
