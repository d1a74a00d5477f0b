package com.payu.android.sdk.internal;

/**
 * Answers an order for one token type (the SDK's mock payment server).
 */
public interface TokenHandler {

    OrderResponse3 handle(OrderRequest2 orderRequest);
}
