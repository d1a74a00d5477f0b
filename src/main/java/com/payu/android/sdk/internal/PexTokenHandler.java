/*
 * Builds bank-token order responses from the order code. Codes 15000 and 14000 both give
 * PEX_STRONG with the same redirect URL, and 14000 also adds a deep link. Every other code gives
 * NOT_REQUIRED with no redirect. Each response gets a random id.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

public final class PexTokenHandler implements TokenHandler {

    @Override
    public OrderResponse3 handle(OrderRequest2 orderRequest) {
        OrderResponse3.Builder builder = new OrderResponse3.Builder();
        builder.id = UUID.randomUUID().toString();
        OrderResponse3.Type type;

        if (orderRequest.code.longValue() == 15000L) {
            builder.redirectUrl = "https://files.example/index_pex.html";
            type = OrderResponse3.Type.PEX_STRONG;
        } else if (orderRequest.code.longValue() == 14000L) {
            builder.redirectUrl = "https://files.example/index_pex.html";
            builder.deepLink = "mtm://pl.mbank.PAY?ticket=664df89d868a7ebce077f4456b22e349ae110c8bcb20184459203f02b867b1bc";
            type = OrderResponse3.Type.PEX_STRONG;
        } else {
            type = OrderResponse3.Type.NOT_REQUIRED;
        }

        builder.type = type;
        return builder.build();
    }
}
