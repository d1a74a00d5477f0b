package com.payu.android.sdk.internal;

import java.util.List;

public final class CompositeRestConfigurer implements RestConfigurer {

    private List<RestConfigurer> configurers;

    private CompositeRestConfigurer(RestConfigurer... configurers) {
        this.configurers = ListUtils.newArrayList(configurers);
    }

    public static RestConfigurer of(RestConfigurer... configurers) {
        return new CompositeRestConfigurer(configurers);
    }

    @Override
    public final void intercept(RestConfigurer.RequestFacade clientBuilder) {
        // Configurers run in the order given; with none given this does nothing.
        for (RestConfigurer configurer : this.configurers) {
            configurer.intercept(clientBuilder);
        }
    }
}
