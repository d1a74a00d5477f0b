/*
 * Holds the card, bank and pay-by-link order handlers that TokenRouter picks between, plus a
 * handler for any other type that always throws.
 */
package com.payu.android.sdk.internal;

public final class TokenHandlers {
    ChainedTokenHandler cardHandler;
    PexTokenHandler bankHandler;
    PayByLinkTokenHandler pblHandler;

    public TokenHandlers(final ChainedTokenHandler chainHandler, final PexTokenHandler bankHandler, final PayByLinkTokenHandler pblHandler) {
        this.cardHandler = chainHandler;
        this.bankHandler = bankHandler;
        this.pblHandler = pblHandler;

    }    
    
    /**
     * This is an inner, non-static class, so it is created through an instance as handlers.new
     * UnsupportedTokenHandler().
     */
    final class UnsupportedTokenHandler implements TokenHandler {

        @Override
        public OrderResponse3 handle(final OrderRequest2 orderRequest) {
            throw new RuntimeException("Token type is not supported");
        }
    }
}
