/*
 * Reaches the system keystore through the Binder service registered as
 * "android.security.keystore", which it fetches by reflection from android.os.ServiceManager
 * because the public SDK does not expose that class. connect wraps the binder in a KeystoreService
 * proxy, and the overridden LocalKeystoreClient methods forward to it, treating reply code 1 as
 * success. On a RemoteException, contains, insert and delete return false, get returns null, and
 * getState throws an AssertionError.
 */
package com.payu.android.sdk.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;

final class BinderKeystore extends LocalKeystoreClient {

    private final KeystoreService service;
    private int lastState = 1;

    private BinderKeystore(KeystoreService service) {
        this.service = service;
    }

    /**
     * True only when the service replies 1; any other code or a failed call gives false.
     */
    private boolean containsKey(String key, int uid) {
        try {
            return this.service.exist(key, -1) == 1;
        } catch (RemoteException e) {
            ;
        }
        return false;
    }

    private boolean insertKey(String key, byte[] value, int uid, int flags) {
        try {
            // Sends uid -1 and flags 1 to the service; true only for reply code 1.
            return this.service.insert(key, value, -1, 1) == 1;
        } catch (RemoteException e) {
            ;
        }
        return false;
    }

    private boolean deleteKey(String key, int uid) {
        try {
            return this.service.delete(key, -1) == 1;
        } catch (RemoteException e) {
            ;
        }
        return false;
    }

    public static BinderKeystore connect() {
        try {
            // Any reflection failure is rethrown unchecked, so callers of connect need no
            // checked-exception handling.
            IBinder ibinder = (IBinder)Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "android.security.keystore");
            KeystoreService ks = KeystoreService.Stub.asInterface(ibinder);
            return new BinderKeystore(ks);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final boolean contains(String key) {
        return containsKey(key, -1);
    }

    @Override
    public final boolean insert(String key, byte[] value) {
        return insertKey(key, value, -1, 1);
    }

    @Override
    public final KeystoreState getState() {
        try {
            // Codes 1, 2 and 3 map to the same states LocalKeystoreClient reads from its socket
            // status byte. Any other code, or a failed call, raises an AssertionError.
            switch (this.service.getState()) {
                case 1:
                    return KeystoreState.UNLOCKED;
                case 2:
                    return KeystoreState.LOCKED;
                case 3:
                    return KeystoreState.UNINITIALIZED;
                default:
                    throw new AssertionError(this.lastState);
            }
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean delete(String key) {
        return deleteKey(key, -1);
    }

    @Override
    public final byte[] get(String key) {
        // Null covers both a missing value and a failed call.
        try {
            return this.service.get(key);
        } catch (RemoteException e) {
            return null;
        }
    }
}
