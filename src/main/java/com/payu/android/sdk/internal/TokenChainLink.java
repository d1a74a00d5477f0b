/*
 * Base of a chain of order handlers, where each link either answers with a value or passes the
 * order to next.
 */
package com.payu.android.sdk.internal;

abstract class TokenChainLink {
    protected TokenChainLink next;

    public final OrderResponse3 handle(OrderRequest2 request) {
        TokenChainLink current = this;

        Maybe response;
        // Stops at the first present response or at the end of the chain. The get() call relies on
        // some link answering, which the last link, NotRequiredTokenHandler, always does.
        do {
            response = current.tryHandle(request);
            current = current.next;
        } while (!response.isPresent() && current != null);

        return (OrderResponse3) response.get();
    }

    public final TokenChainLink setNext(TokenChainLink next) {
        this.next = next;
        return this;
    }

    protected abstract Maybe<OrderResponse3> tryHandle(OrderRequest2 order);
}
