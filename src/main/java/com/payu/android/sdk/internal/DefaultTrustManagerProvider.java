/*
 * Looks up the platform's default X.509 trust manager and returns it as a Maybe. The Maybe is
 * absent when the factory offers no X509TrustManager or its setup throws.
 */
package com.payu.android.sdk.internal;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustManagerProvider {

    private static final String TAG = "fz";

    public static Maybe<X509TrustManager> getDefaultTrustManager() {
        Maybe<X509TrustManager> trustManager;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CA store.
            trustManagerFactory.init((KeyStore) null);
            trustManager = Maybe.absent();
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            int count = trustManagers.length;

            for (int index = 0; index < count; ++index) {
                TrustManager tm = trustManagers[index];

                // Only the first X509TrustManager in the array is taken; the loop stops there.
                if (tm instanceof X509TrustManager) {
                    trustManager = Maybe.of((X509TrustManager) tm);
                    break;
                }
            }
        } catch (GeneralSecurityException exception) {
            // An unknown algorithm or failed init yields absent instead of propagating the
            // exception.
            trustManager = Maybe.absent();
        }

        return trustManager;
    }
}
