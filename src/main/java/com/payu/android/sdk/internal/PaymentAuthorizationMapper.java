/*
 * Translates an API authorization type into the SDK's payment authorization value through a fixed
 * enum map that covers five types.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.Map;

public final class PaymentAuthorizationMapper implements Converter {

    /**
     * EnumMap keyed by the API type; it is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<OrderResponse.AuthorizationType, OrderPaymentResult.PaymentAuthorization> authorizationMap = MapUtils.newEnumMap(OrderResponse.AuthorizationType.class);

    static {
        authorizationMap.put(OrderResponse.AuthorizationType._3DS, OrderPaymentResult.PaymentAuthorization._3DS);
        authorizationMap.put(OrderResponse.AuthorizationType.CVV, OrderPaymentResult.PaymentAuthorization.CVV);
        authorizationMap.put(OrderResponse.AuthorizationType.PAY_BY_LINK, OrderPaymentResult.PaymentAuthorization.PAY_BY_LINK);
        authorizationMap.put(OrderResponse.AuthorizationType.PEX_STRONG, OrderPaymentResult.PaymentAuthorization.PEX_STRONG);
        authorizationMap.put(OrderResponse.AuthorizationType.NOT_REQUIRED, OrderPaymentResult.PaymentAuthorization.NOT_REQUIRED);
    }

    public static OrderPaymentResult.PaymentAuthorization toPaymentAuthorization(OrderResponse.AuthorizationType authorization) {
        // An unmapped type fails the precondition. A null type throws NullPointerException from
        // name(), because the message string is built before the check runs.
        Preconditions.checkArgument(authorizationMap.containsKey(authorization), "Authorization not supported " + authorization.name());
        return authorizationMap.get(authorization);
    }

    @Override
    public final Object convert(Object authorization) {
        // Untyped bridge for the Converter interface; a non-AuthorizationType argument fails with
        // ClassCastException.
        return toPaymentAuthorization((OrderResponse.AuthorizationType) authorization);
    }
}
