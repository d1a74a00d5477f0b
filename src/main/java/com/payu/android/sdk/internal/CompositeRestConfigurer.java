/*
 * Combines several Retrofit request interceptors into one, so a single interceptor can be
 * registered where the client allows only one.
 */
package com.payu.android.sdk.internal;

import retrofit.RequestInterceptor;

import java.util.List;

public final class CompositeRestConfigurer implements RequestInterceptor {

    private List<RequestInterceptor> configurers;

    private CompositeRestConfigurer(RequestInterceptor... configurers) {
        this.configurers = ListUtils.newArrayList(configurers);
    }

    public static RequestInterceptor of(RequestInterceptor... configurers) {
        return new CompositeRestConfigurer(configurers);
    }

    @Override
    public final void intercept(RequestInterceptor.RequestFacade clientBuilder) {
        // Runs in the order given, and each interceptor works on the same request facade after the
        // ones before it.
        for (RequestInterceptor configurer : this.configurers) {
            configurer.intercept(clientBuilder);
        }
    }
}
