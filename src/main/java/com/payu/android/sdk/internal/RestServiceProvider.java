/*
 * Creates a CvvService client for a given protocol and host, built by the configured client
 * factory for the configured environment.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public final class RestServiceProvider implements CvvGateway {

    private RestServiceConfig config;

    public RestServiceProvider(final RestServiceConfig restServiceConfig) {
        config = restServiceConfig;
    }

    @Override
    public CvvService createService(String protocolAndHost) {
        // The host is stored in the shared config and read back from there for ServiceUrl, so it
        // stays set for later users of the same config.
        config.protocolAndHost = protocolAndHost;
        Preconditions.checkNotNull(protocolAndHost, "ProtocolAndHost must be set");
        
        RestClientFactory client = config.clientFactory;
        RestEnvironment restEnv = config.environment;
        ServiceUrl serviceUrl = new ServiceUrl(config.protocolAndHost);
        
        return client.createClientBuilder(restEnv).baseUrl(serviceUrl).build().create(CvvService.class);
    }

}
