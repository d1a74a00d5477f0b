/*
 * provideKeystore returns whatever LocalKeystoreClient.create gives, on each call.
 */
package com.payu.android.sdk.internal;

/**
 * The device's keystore.
 */
public final class StorageModule {

    LocalKeystoreClient provideKeystore() {
        return LocalKeystoreClient.create();
    }
}
