package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * Asks each resolver in turn how to continue a payment. When none takes it, the authorization the
 * server asked for decides: none means paid, CVV asks for the CVV, the others go to the web page.
 */
public final class RedirectResolverChain {

    private static final RedirectData BY_AUTHORIZATION = new RedirectData() {
        @Override
        public Object toEvent(OrderPaymentResult result) {
            switch (result.getAuthorization()) {
                case NOT_REQUIRED:
                    return new PaymentSuccessEvent(result.getOrderId(), result.getExtOrderId());
                case CVV:
                    return new CvvAuthorizationEvent(result.getAuthorizationDetails());
                default:
                    return new WebAuthorizationEvent(result.getAuthorizationDetails());
            }
        }
    };

    private final RedirectResolver[] resolvers;

    public RedirectResolverChain(RedirectResolver... resolvers) {
        this.resolvers = resolvers;
    }

    public RedirectData resolve(OrderPaymentResult result) {
        for (RedirectResolver resolver : resolvers) {
            Maybe<RedirectData> redirectData = resolver.resolve(result);
            if (redirectData.isPresent()) {
                return redirectData.get();
            }
        }
        return BY_AUTHORIZATION;
    }
}
