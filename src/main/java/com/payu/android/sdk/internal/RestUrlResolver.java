package com.payu.android.sdk.internal;

import android.net.Uri;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Resolves a payment server address against the environment; absolute addresses stay as given.
 */
public final class RestUrlResolver {

    private final RestEnvironment environment;

    public RestUrlResolver(RestEnvironment environment) {
        this.environment = environment;
    }

    public String resolve(String url) {
        if (Uri.parse(url).isAbsolute()) {
            return url;
        }
        return environment.getBpEndpointUrl() + url;
    }
}
