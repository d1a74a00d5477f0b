package com.payu.android.sdk.internal.rest.environment;

/**
 * The environment used unless the application names another. The payment server and its static
 * content (logos) are served by the payment server's stand-in address on this machine.
 */
public class ProductionRestEnvironment implements RestEnvironment {

    @Override
    public String getBpEndpointUrl() {
        return "http://localhost:8089/payu";
    }

    @Override
    public String getStaticContentUrl() {
        return "http://localhost:8089/payu-static";
    }
}
