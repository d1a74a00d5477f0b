/*
 * Reports whether key storage is usable and, if not, asks the user to unlock it. Before Android M
 * it queries the LocalKeystoreClient's state; from M on it only checks that an AndroidKeyStore
 * instance can be obtained. create picks the constructor by API level, so keystore is set only on
 * the path that reads it.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.security.KeyStore;
import java.security.KeyStoreException;

public final class KeyguardChecker {

    private Context context;
    private LocalKeystoreClient keystore;

    private KeyguardChecker(Context context) {
        this.context = context;
    }

    public KeyguardChecker(Context context, LocalKeystoreClient keystore) {
        this.context = context;
        this.keystore = keystore;
    }

    public static KeyguardChecker create(Context context, LocalKeystoreClient keystore) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new KeyguardChecker(context, keystore);
        } else {
            return new KeyguardChecker(context);
        }
    }

    public final boolean isUnlocked() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return this.keystore.getState() == LocalKeystoreClient.KeystoreState.UNLOCKED;
        }
        try {
            // No lock state is queried here; the check passes whenever the provider is available.
            KeyStore.getInstance("AndroidKeyStore");
            return true;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    /**
     * Returns true in two cases: when already unlocked, with nothing started, and when the unlock
     * screen was launched, whose outcome arrives later in onActivityResult under requestCode.
     * Returns false only if no activity handles the unlock action.
     */
    public final boolean requestUnlock(Activity activity, int requestCode) {
        if (isUnlocked()) {
            return true;
        }
        try {
            Intent intent = new Intent("com.android.credentials.UNLOCK");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
