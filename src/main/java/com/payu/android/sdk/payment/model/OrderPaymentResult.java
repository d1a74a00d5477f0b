/*
 * The payment server's answer to a new order, filled in field by field through the nested Builder
 * and read back through getters only. getAuthorizationDetails converts the whole result into
 * authorization details through AuthorizationDetailsMapper.
 */
package com.payu.android.sdk.payment.model;

import com.payu.android.sdk.internal.AuthorizationDetailsMapper;
import com.payu.android.sdk.internal.event.AuthorizationDetails;

/**
 * What the payment server answered to a new order: its ids and how the payment is authorized.
 */
public final class OrderPaymentResult {

    /**
     * The fields are not final because the nested Builder writes them directly after the object is
     * created.
     */
    private String paymentId;
    private String continueUrl;
    private String redirectUri;
    private String redirectMobileUri;
    private String successRedirectUrl;
    private String errorRedirectUrl;
    private PaymentAuthorization authorization;
    private String orderId;
    private String extOrderId;

    public String getPaymentId() {
        return paymentId;
    }

    public String getContinueUrl() {
        return continueUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getRedirectMobileUri() {
        return redirectMobileUri;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }

    public String getErrorRedirectUrl() {
        return errorRedirectUrl;
    }

    public PaymentAuthorization getAuthorization() {
        return authorization;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    /**
     * Nothing is cached: the mapper runs again on every call, using whatever the fields hold at
     * that moment.
     */
    public AuthorizationDetails getAuthorizationDetails() {
        return AuthorizationDetailsMapper.map(this);
    }

    public enum PaymentAuthorization {
        /**
         * The leading underscore is needed because a Java identifier cannot start with a digit.
         */
        _3DS, CVV, PAY_BY_LINK, PEX_STRONG, NOT_REQUIRED
    }

    public static final class Builder {

        /**
         * The builder writes straight into this one result object instead of keeping its own
         * copies of the values.
         */
        private final OrderPaymentResult result = new OrderPaymentResult();

        public Builder withPaymentId(String paymentId) {
            result.paymentId = paymentId;
            return this;
        }

        public Builder withContinueUrl(String continueUrl) {
            result.continueUrl = continueUrl;
            return this;
        }

        public Builder withRedirectUri(String redirectUri) {
            result.redirectUri = redirectUri;
            return this;
        }

        public Builder withAuthorization(PaymentAuthorization authorization) {
            result.authorization = authorization;
            return this;
        }

        public Builder withRedirectMobileUri(String redirectMobileUri) {
            result.redirectMobileUri = redirectMobileUri;
            return this;
        }

        public Builder withOrderId(String orderId) {
            result.orderId = orderId;
            return this;
        }

        public Builder withExtOrderId(String extOrderId) {
            result.extOrderId = extOrderId;
            return this;
        }

        public OrderPaymentResult build() {
            // Returns the same instance on every call, so a with call made after build also
            // changes a result that was already handed out.
            return result;
        }
    }
}
