/*
 * Supplies the LocalKeystoreClient for the SDK. With both constant flags true, getInstance returns
 * a BinderKeystore, and connect failures surface as a RuntimeException.
 */
package com.payu.android.sdk.internal;

public final class KeystoreFactory {

    private static final boolean useBinderClient = true;
    private static final boolean useServiceManagerClient = true;

    public static LocalKeystoreClient getInstance() {
        if (useBinderClient) {
            return BinderKeystore.connect();
        } else if (useServiceManagerClient) {
            return BinderKeystore.connect();
        } else {
            return LocalKeystoreClient.create();
        }
    }
}
