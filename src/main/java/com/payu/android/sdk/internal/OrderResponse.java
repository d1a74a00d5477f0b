/*
 * Plain mutable fields filled from the reply. The enum constant _3DS starts with an underscore
 * because Java names cannot begin with a digit.
 */
package com.payu.android.sdk.internal;

/**
 * The payment server's answer to a new order.
 */
public final class OrderResponse {

    public String paymentId;
    public String continueUrl;
    public String redirectUri;
    public String redirectMobileUri;
    public AuthorizationType authorization;
    public String orderId;
    public String extOrderId;

    public enum AuthorizationType {
        _3DS, CVV, PAY_BY_LINK, PEX_STRONG, NOT_REQUIRED
    }
}
