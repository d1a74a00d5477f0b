/*
 * Builds the SDK payment result from an order response, copying ids and URLs and translating the
 * authorization type.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class PaymentResultMapper implements Converter<OrderResponse, OrderPaymentResult> {

    private PaymentAuthorizationMapper authorizationMapper;

    public PaymentResultMapper(PaymentAuthorizationMapper authorizationMapper) {
        this.authorizationMapper = authorizationMapper;
    }

    @Override
    public final OrderPaymentResult convert(OrderResponse orderResponse) {
        // The translation goes through the static mapper method, so a null or unsupported
        // authorization type stops the build with an exception before build() runs.
        return (new OrderPaymentResult.Builder()).withPaymentId(orderResponse.paymentId).withContinueUrl(orderResponse.continueUrl).withRedirectUri(orderResponse.redirectUri).withAuthorization(PaymentAuthorizationMapper.toPaymentAuthorization(orderResponse.authorization)).withRedirectMobileUri(orderResponse.redirectMobileUri).withOrderId(orderResponse.orderId).withExtOrderId(orderResponse.extOrderId).build();
    }
}
