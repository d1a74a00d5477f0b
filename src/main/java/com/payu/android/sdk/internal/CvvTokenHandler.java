/*
 * Chain link that answers only order code 11000, with a CVV-type response that has a random id and
 * a fixed redirect URL. Any other code yields empty, so the next link is tried.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

final class CvvTokenHandler extends TokenChainLink {

    @Override
    protected Maybe<OrderResponse3> tryHandle(OrderRequest2 order) {
        Maybe<OrderResponse3> result;
    
        if (order.code.longValue() == 11000L) {
            OrderResponse3.Builder builder = new OrderResponse3.Builder();
            builder.id = UUID.randomUUID().toString();
            builder.redirectUrl = "http://cvv.example?refReqId=123";
            builder.type = OrderResponse3.Type.CVV;
            result = Maybe.of(builder.build());
        } else {
            result = Maybe.empty();
        }
    
        return result;
    }
}
