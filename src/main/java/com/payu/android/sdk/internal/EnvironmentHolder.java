package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Holds the environment the SDK's images are loaded from.
 */
public final class EnvironmentHolder {

    private final RestEnvironment environment;

    public EnvironmentHolder(RestEnvironment environment) {
        this.environment = environment;
    }

    public String getResourceUrl(String path) {
        return environment.getStaticContentUrl() + path;
    }
}
