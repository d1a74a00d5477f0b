/*
 * toEvent is final and returns createEvent's result, so subclasses supply only the authorization
 * event for a payment result.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * Continues a payment with an authorization step.
 */
public abstract class AuthorizationEventMapper implements RedirectData {

    public abstract AuthorizationEvent createEvent(OrderPaymentResult payment);

    @Override
    public final Object toEvent(OrderPaymentResult result) {
        return createEvent(result);
    }
}
