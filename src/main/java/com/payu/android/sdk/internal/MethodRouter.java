package com.payu.android.sdk.internal;

/**
 * Sends a payment method the user removed to the handler of its kind: methods matching params to
 * the primary handler, the others to the secondary one.
 */
public final class MethodRouter {

    public final PaymentParams params;
    public final Handler primaryHandler;
    public final Handler secondaryHandler;

    public MethodRouter(PaymentParams params, Handler primaryHandler, Handler secondaryHandler) {
        this.params = params;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
    }

    public interface Handler {
        void handle(PaymentMethod2 method);
    }
}
