/*
 * Chain link for order code 12000. It returns a _3DS response with a random id, a fixed redirect
 * URL and a fixed return URL. Other codes give empty, so the next link in ChainedTokenHandler's
 * chain is tried.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

final class ThreeDsTokenHandler extends TokenChainLink {

    @Override
    protected Maybe<OrderResponse3> tryHandle(OrderRequest2 order) {
        Maybe<OrderResponse3> result;

        if (order.code.longValue() == 12000L) {
            OrderResponse3.Builder builder = new OrderResponse3.Builder();
            builder.id = UUID.randomUUID().toString();
            builder.redirectUrl = "https://files.example/index.html";
            builder.returnUrl = "https://checkout.example/pl/standard/co/summary";
            builder.type = OrderResponse3.Type._3DS;
            result = Maybe.of(builder.build());
        } else {
            result = Maybe.empty();
        }

        return result;
    }
}
