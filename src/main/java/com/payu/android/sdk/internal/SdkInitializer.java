/*
 * Builds the request injectors from the held context and passes them to PaymentEntrypointService.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.service.PaymentEntrypointService;

/**
 * Gives the request runner the collaborators of each request.
 */
public final class SdkInitializer {

    private final ContextHolder contextHolder;
    private final DefaultPaymentDependencies dependencies;

    public SdkInitializer(ContextHolder contextHolder, DefaultPaymentDependencies dependencies) {
        this.contextHolder = contextHolder;
        this.dependencies = dependencies;
    }

    public void initialize() {
        // dependencies.create receives the context that contextHolder holds, and the result goes
        // to the static PaymentEntrypointService.setInjectors rather than staying on this object.
        PaymentEntrypointService.setInjectors(dependencies.create(contextHolder.context));
    }
}
