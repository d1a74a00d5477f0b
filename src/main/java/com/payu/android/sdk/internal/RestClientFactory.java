/*
 * Builds API clients for a REST environment. createClientBuilder sets up a transport whose SSL
 * config pins the Bp, Cpm and Android Pay endpoint hosts and carries the environment's client key
 * store and allowed certificates. createClient and createConfiguredClient add the Bp endpoint, the
 * latter with a request interceptor. createStaticClient builds a separate client for the static
 * content URL.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class RestClientFactory {

    private static final String TAG = "ft";

    private Context context;
    private HttpClientFactory httpClientFactory;

    public RestClientFactory(Context context) {
        this(context, new RestClientSettings());
    }

    private RestClientFactory(Context context, RestClientSettings settings) {
        this.context = context;
        // Both connect and read timeouts are fixed at 20000 ms for every client this factory
        // builds.
        this.httpClientFactory = new OkHttpClientFactory(20000L, 20000L);
    }

    public static ServerEndpoint createUrl(String url) {
        return ServerEndpoints.create(url);
    }

    private static X509TrustManager createTrustManager() {
        // An absent default trust manager becomes null, which is passed on to the SSL config
        // builder.
        return new DefaultTrustManagerProvider().getDefaultTrustManager().orNull();
    }

    public final ApiClient createClient(RestEnvironment restEnvironment) {
        ApiClient.Builder builder;

        // The builder already carries the transport and log level, so only the endpoint is added
        // here.
        builder = this.createClientBuilder(restEnvironment);
        String endpoint = restEnvironment.getBpEndpointUrl();
        ServerEndpoint baseUrl = ServerEndpoints.create(endpoint);
        return builder.setEndpoint(baseUrl).build();
    }

    public final ApiClient createConfiguredClient(RestEnvironment restEnvironment, RestConfigurer restConfigurer) {
        ApiClient.Builder builder;

        // The configurer is set as the request interceptor, so it runs on every request this
        // client sends.
        builder = this.createClientBuilder(restEnvironment).setRequestInterceptor(restConfigurer);

        String endpoint = restEnvironment.getBpEndpointUrl();
        ServerEndpoint baseUrl = ServerEndpoints.create(endpoint);

        return builder.setEndpoint(baseUrl).build();
    }

    public final ApiClient createStaticClient(RestEnvironment restEnvironment) {
        ApiClient.Builder builder = new ApiClient.Builder();
        HttpClientFactory httpClientFactory = this.httpClientFactory;
        X509TrustManager trustManager = createTrustManager();

        // Static content is served without host or certificate pinning
        SslConfig.Builder sslConfig = new SslConfig.Builder(trustManager);
        sslConfig.certificates.clear();
        sslConfig.pinnedHosts.clear();

        // This transport gets an SSL config with both lists emptied, so it has no pinned hostname
        // verifier.
        builder = builder.setClient(httpClientFactory.create(sslConfig.build()));

        builder = builder.setLogLevel(restEnvironment.getLogLevel());
        String staticContentUrl = restEnvironment.getStaticContentUrl();

        // A null, empty or whitespace-only static URL, such as " ", which trims to length 0, fails
        // with NullPointerException instead of building a client.
        if (staticContentUrl != null && staticContentUrl.trim().length() != 0) {
            builder.endpoint = ServerEndpoints.create(staticContentUrl);
            return builder.build();
        } else {
            throw new NullPointerException("Endpoint may not be blank.");
        }
    }

    public final ApiClient.Builder createClientBuilder(RestEnvironment restEnvironment) {
        ApiClient.Builder builder = new ApiClient.Builder();

        HttpClientFactory httpClientFactory = this.httpClientFactory;
        X509TrustManager trustManager = createTrustManager();
        String cpmEndpoint = restEnvironment.getCpmEndpointUrl();
        String payWithGooglePayEndpoint = restEnvironment.getAndroidPayEndpointUrl();

        // Each host comes from its endpoint URL; together they become the pinned hosts for the
        // transport's hostname verifier.
        SslConfig.Builder sslConfig = new SslConfig.Builder(trustManager).addHost(restEnvironment.getBpEndpointUrl()).addHost(cpmEndpoint).addHost(payWithGooglePayEndpoint);

        KeyStore clientKeyStore = restEnvironment.getClientKeyStore(this.context);
        String clientKeyStorePassword = restEnvironment.getClientKeyStorePassword();

        sslConfig.keyStore = clientKeyStore;
        sslConfig.keyStorePassword = clientKeyStorePassword;
        // Missing allowed certificates fall back to an empty list, so the config is not given null
        // certificates.
        sslConfig.certificates = (List) restEnvironment.getAllowedCertificates().or((Object) Collections.emptyList());

        // A new transport is created for each builder, so each client gets its own OkHttp client.
        builder = builder.setClient(httpClientFactory.create(sslConfig.build()));
        builder = builder.setLogLevel(restEnvironment.getLogLevel());

        return builder;
    }
}
