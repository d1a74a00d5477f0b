/*
 * Last link of the card chain: it accepts any order and returns a NOT_REQUIRED response with a
 * random id, so the chain always ends with a value.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

final class NotRequiredTokenHandler extends TokenChainLink {

    @Override
    protected Maybe<OrderResponse3> tryHandle(OrderRequest2 order) {
        OrderResponse3.Builder builder = new OrderResponse3.Builder();
        builder.id = UUID.randomUUID().toString();
        builder.type = OrderResponse3.Type.NOT_REQUIRED;
        return Maybe.of(builder.build());
    }
}
