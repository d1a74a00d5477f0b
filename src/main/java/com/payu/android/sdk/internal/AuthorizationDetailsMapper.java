/*
 * Converts an order payment result into authorization details. Each optional URL and id is wrapped
 * in Maybe on the builder and then unwrapped again with orNull, so absent values reach the
 * AuthorizationDetails constructor as null.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class AuthorizationDetailsMapper implements Converter {

    /**
     * Authorization and payment id are copied as they are. Every other field goes through
     * Maybe.fromNullable, so a null getter result stays null after orNull.
     */
    public static AuthorizationDetails map(OrderPaymentResult paymentResult) {
        AuthorizationDetails.Builder builder = new AuthorizationDetails.Builder();
        builder.authorization = paymentResult.getAuthorization();
        builder.continueUrl = Maybe.fromNullable(paymentResult.getContinueUrl());
        builder.errorRedirectUrl = Maybe.fromNullable(paymentResult.getErrorRedirectUrl());
        builder.successRedirectUrl = Maybe.fromNullable(paymentResult.getSuccessRedirectUrl());
        builder.redirectUri = Maybe.fromNullable(paymentResult.getRedirectUri());
        builder.paymentId = paymentResult.getPaymentId();
        builder.orderId = Maybe.fromNullable(paymentResult.getOrderId());
        builder.extOrderId = Maybe.fromNullable(paymentResult.getExtOrderId());

        // The seventh constructor argument is always null here, so that slot is never filled from
        // the payment result.
        return new AuthorizationDetails(builder.authorization, builder.redirectUri.orNull(), builder.paymentId,
                builder.successRedirectUrl.orNull(), builder.errorRedirectUrl.orNull(),
                builder.continueUrl.orNull(), null, builder.orderId.orNull(),
                builder.extOrderId.orNull());
    }

    @Override
    public final Object convert(Object paymentResult) {
        // Untyped entry point for the Converter interface; an argument that is not an
        // OrderPaymentResult fails with ClassCastException.
        return map((OrderPaymentResult) paymentResult);
    }
}
