/*
 * Holds the preferences, keyguard checker, key provider, encryption algorithm and encoder it is
 * built with.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

/**
 * The session context of the SDK's screens. The users' tokens live in the process-wide session
 * cache.
 */
public final class ViewContext {

    private final SharedPreferences preferences;
    private final KeyguardChecker keyguardChecker;
    private final KeystoreKeyProvider keyProvider;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final DataEncoder encoder;

    public ViewContext(SharedPreferences preferences, KeyguardChecker keyguardChecker, KeystoreKeyProvider keyProvider,
                       EncryptionAlgorithm encryptionAlgorithm, DataEncoder encoder) {
        this.preferences = preferences;
        this.keyguardChecker = keyguardChecker;
        this.keyProvider = keyProvider;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encoder = encoder;
    }

    public static UserStore getUserStore() {
        // Static, so it needs no ViewContext; each call makes a new SessionCache around the one
        // CacheMap singleton instance, so every store it returns wraps the same instance.
        return new SessionCache(SessionCache.CacheMap.SingletonHolder.instance);
    }
}
