/*
 * Answers every order with a PAY_BY_LINK response that carries a fixed redirect URL and a random
 * id, whatever the order's code.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

public final class PayByLinkTokenHandler implements TokenHandler {

    @Override
    public OrderResponse3 handle(OrderRequest2 orderRequest) {
        OrderResponse3.Builder builder = new OrderResponse3.Builder();
        builder.type = OrderResponse3.Type.PAY_BY_LINK;
        builder.redirectUrl = "https://files.example/index_pbl.html";
        builder.id = UUID.randomUUID().toString();
        return builder.build();
    }
}
