/*
 * Handles card-token orders by passing them down a chain of links keyed on the order's code.
 */
package com.payu.android.sdk.internal;

public final class ChainedTokenHandler implements TokenHandler {

    private TokenGateway gateway;
    private TokenChainLink chain;

    public ChainedTokenHandler(final TokenGateway gateway2) {
        gateway = gateway2;
        // setNext returns its receiver, so the head is CvvTokenHandler (11000), followed by 3DS
        // (12000), 3DS with CVV (13000), and finally NotRequiredTokenHandler, which answers any
        // code.
        chain = new CvvTokenHandler()
                .setNext(new ThreeDsTokenHandler()
                .setNext(new ThreeDsCvvTokenHandler()
                .setNext(new NotRequiredTokenHandler())));
    }

    @Override
    public OrderResponse3 handle(final OrderRequest2 order) {

        // Codes under 10000 are rejected. For example, 12000 reaches the 3DS link and 10500
        // reaches the last link.
        if(!(order.code.longValue() >= 10000L)) {
            throw ApiException2.fromRawJson("{}");
        }
        return chain.handle(order);
    }
}
