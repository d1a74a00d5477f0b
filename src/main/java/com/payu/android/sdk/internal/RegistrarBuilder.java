/*
 * Builds registrars that all add to the one OperationsCache given; the constructor keeps none of
 * its other arguments.
 */
package com.payu.android.sdk.internal;

import com.squareup.picasso.Picasso;

public final class RegistrarBuilder {

    private final OperationsCache cache;

    public RegistrarBuilder(EnvironmentHolder environment, Picasso picasso, RegistrarConfig config, OperationsCache cache) {
        this.cache = cache;
    }

    public <T> Registrar<T> build() {
        return new Registrar<T>(cache);
    }
}
