package com.payu.android.sdk.internal;

import android.content.Context;

/**
 * Checks that the keystore keeping the user's login is unlocked.
 */
public final class CryptoModule {

    KeyguardChecker provideKeyguardChecker(Context context, LocalKeystoreClient keystore) {
        return KeyguardChecker.create(context, keystore);
    }
}
