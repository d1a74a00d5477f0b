/*
 * Builds an OkHttp-based transport from an SSL config. It sets connect and read timeouts, installs
 * a pinned hostname verifier when the config lists hosts, and picks the socket factory by platform
 * level.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.payu.android.sdk.internal.rest.client.factory.TlsSocketFactory;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public final class OkHttpClientFactory extends HttpClientFactory {

    private long connectTimeoutMillis = 20000L;
    private long readTimeoutMillis = 20000L;

    // The arguments replace the default timeouts held in the fields
    public OkHttpClientFactory(long connectTimeoutMillis, long readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    @Override
    public final HttpTransport create(SslConfig sslConfig) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(this.connectTimeoutMillis, TimeUnit.MILLISECONDS);
        client.setReadTimeout(this.readTimeoutMillis, TimeUnit.MILLISECONDS);

        if (sslConfig.hasPinnedHosts()) {
            // The pinned hosts are copied into an array sized to the collection, for the
            // verifier's constructor.
            String[] availableHosts = new String[sslConfig.pinnedHosts.size()];
            String[] trustedHosts = sslConfig.pinnedHosts.toArray(availableHosts);
            client.setHostnameVerifier(new PinnedHostnameVerifier(trustedHosts));
        }

        // API level 19 and below get the config's socket factory wrapped in TlsSocketFactory;
        // level 20 and above use it directly.
        boolean shouldUseTlsSocketFactory = Build.VERSION.SDK_INT <= 19;
        SSLSocketFactory socketFactory;

        if (shouldUseTlsSocketFactory) {
            socketFactory = new TlsSocketFactory(sslConfig.getSocketFactory());
        } else {
            socketFactory = sslConfig.getSocketFactory();
        }

        client.setSslSocketFactory(socketFactory);
        // The transport wraps this client as configured, so every setting must be applied before
        // this line.
        return new OkHttpTransport(client);
    }
}
