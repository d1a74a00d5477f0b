/*
 * Chain link for order code 13000. It returns a _3DS response with a random id, the CVV page as
 * redirect and a fixed return URL; other codes give empty, so the chain moves on. It shares the
 * _3DS type with ThreeDsTokenHandler and differs only in the redirect URL.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

final class ThreeDsCvvTokenHandler extends TokenChainLink {

    @Override
    protected Maybe<OrderResponse3> tryHandle(OrderRequest2 order) {
        Maybe<OrderResponse3> result;
    
        if (order.code.longValue() == 13000L) {
            OrderResponse3.Builder builder = new OrderResponse3.Builder();
            builder.id = UUID.randomUUID().toString();
            builder.redirectUrl = "https://files.example/index_cvv.html";
            builder.returnUrl = "https://checkout.example/pl/standard/co/summary";
            builder.type = OrderResponse3.Type._3DS;
            result = Maybe.of(builder.build());
        } else {
            result = Maybe.empty();
        }
    
        return result;
    }
}
