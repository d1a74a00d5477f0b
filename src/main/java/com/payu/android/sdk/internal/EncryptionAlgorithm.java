/*
 * Holds the authorization token store and the data encoder passed to its constructor as final
 * fields.
 */
package com.payu.android.sdk.internal;

/**
 * Encrypts the SDK's stored data.
 */
public final class EncryptionAlgorithm {

    private final AuthorizationTokenStore tokenStore;
    private final DataEncoder encoder;

    public EncryptionAlgorithm(AuthorizationTokenStore tokenStore, DataEncoder encoder) {
        this.tokenStore = tokenStore;
        this.encoder = encoder;
    }
}
