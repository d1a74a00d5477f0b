/*
 * Routes an order by its payment method's token type to the card, bank or PBL handler held in
 * TokenHandlers. Any other type goes to a handler that throws. A cancel call is answered with an
 * empty 200 response.
 */
package com.payu.android.sdk.internal;

import retrofit.http.Body;

import java.util.ArrayList;

public final class TokenRouter implements PaymentGateway {

    private TokenHandlers handlers;

    public TokenRouter(final TokenHandlers handlers) {
        this.handlers = handlers;
    }

    @Override
    public OrderResponse3 route(@Body OrderRequest2 orderRequest) {
        TokenHandlers handlers = this.handlers;
        OrderRequest2.PaymentInfo payment = orderRequest.paymentInfo;
        // A missing paymentInfo or method leaves type null, which falls to the unsupported handler
        // and throws a RuntimeException.
        OrderRequest2.TokenType type = (payment != null && payment.method != null) ? payment.method.type : null;
        TokenHandler handler;

        if (OrderRequest2.TokenType.CARD_TOKEN.equals(type)) {
            handler = handlers.cardHandler;
        } else if (OrderRequest2.TokenType.BANK_TOKEN.equals(type)) {
            handler = handlers.bankHandler;
        } else if (OrderRequest2.TokenType.PBL.equals(type)) {
            handler = handlers.pblHandler;
        } else {
            handler = handlers.new UnsupportedTokenHandler();
        }

        return handler.handle(orderRequest);
    }

    @Override
    public HttpResponse emptyResponse(@Body CancelPaymentPayload cancelPaymentRequest) {
        // Ignores the payload and returns 200 with no headers and a null body.
        return new HttpResponse("", 200, "", new ArrayList<>(), null);
    }
}
