/*
 * Turns an order payment result into a PexStrongAuthorizationInApplication event built from the
 * payment's authorization details and redirect mobile URI.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class AuthorizationEventFactory extends AuthorizationEventMapper {

    /**
     * The payment's other fields are ignored, and every result yields this one event type.
     */
    @Override
    public final AuthorizationEvent createEvent(OrderPaymentResult payment) {
        return new PexStrongAuthorizationInApplication(payment.getAuthorizationDetails(), payment.getRedirectMobileUri());
    }
}
