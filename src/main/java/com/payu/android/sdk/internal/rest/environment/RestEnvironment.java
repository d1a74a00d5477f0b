package com.payu.android.sdk.internal.rest.environment;

/**
 * Addresses of one payment server environment.
 */
public interface RestEnvironment {

    String getBpEndpointUrl();

    String getStaticContentUrl();
}
