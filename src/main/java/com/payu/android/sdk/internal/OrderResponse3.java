/*
 * Immutable response assembled through Builder. Code in this package sets the Builder's
 * package-private fields, then build copies them into the final fields.
 */
package com.payu.android.sdk.internal;

/**
 * The SDK's mock payment server's answer to an order (built by the *TokenHandler chain).
 */
public final class OrderResponse3 {

    public final String id;
    public final String redirectUrl;
    public final String returnUrl;
    public final String deepLink;
    public final Type type;

    /**
     * Copies the builder's current values, so later changes to the builder do not reach this
     * instance. Unset builder fields stay null.
     */
    OrderResponse3(Builder builder) {
        id = builder.id;
        redirectUrl = builder.redirectUrl;
        returnUrl = builder.returnUrl;
        deepLink = builder.deepLink;
        type = builder.type;
    }

    public enum Type {
        _3DS, CVV, PAY_BY_LINK, PEX_STRONG, NOT_REQUIRED
    }

    public static final class Builder {
        String id;
        String redirectUrl;
        String returnUrl;
        String deepLink;
        Type type;

        public OrderResponse3 build() {
            return new OrderResponse3(this);
        }
    }
}
