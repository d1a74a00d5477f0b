/*
 * Describes the keystore operations as a Binder interface under the descriptor
 * "android.security.keystore" and supplies its client side. Stub.asInterface returns a
 * same-process implementation directly and otherwise wraps the binder in Proxy. Proxy writes the
 * interface token and arguments into a Parcel, transacts, checks for a remote exception and reads
 * back an int or a byte array. Stub.onTransact serves the interface query and getState, and other
 * codes go to Binder's default handling. Every Proxy method recycles both parcels in finally.
 */
package com.payu.android.sdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeystoreService extends IInterface {
    int getState() throws RemoteException;

    int delete(String name, int uid) throws RemoteException;

    int insert(String name, byte[] key, int uid, int flags) throws RemoteException;

    byte[] get(String name) throws RemoteException;

    int exist(String name, int uid) throws RemoteException;

    /**
     * The transaction codes are getState 1, get 2, insert 3, delete 4 and exist 5. They must match
     * what the remote side dispatches on.
     */
    abstract class Stub extends Binder implements KeystoreService {

        /**
         * A null binder gives null. queryLocalInterface yields an object only when the binder is a
         * local Binder registered with this descriptor, which avoids marshalling within one
         * process.
         */
        public static KeystoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.security.keystore");
            if (iin != null && iin instanceof KeystoreService) {
                return (KeystoreService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface-descriptor query so a caller can check what
                // this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.security.keystore");
                    return true;
                case 1:
                    // enforceInterface rejects a parcel whose token differs. The
                    // writeNoException-then-writeInt order mirrors what Proxy.getState reads.
                    data.enforceInterface("android.security.keystore");
                    int i = getState();
                    reply.writeNoException();
                    reply.writeInt(i);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side half of the interface. Each method's write order and transaction code must
         * match what the remote side reads, or the arguments are misread.
         */
        static final class Proxy implements KeystoreService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final int getState() throws RemoteException {
                // Parcels come from a shared pool. The finally block returns them even when
                // transact or readException throws, and they must not be touched after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the remote side reported in the reply header; without
                    // this call, that header would be read as the result int.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int delete(String name, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    _data.writeString(name);
                    _data.writeInt(uid);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int insert(String name, byte[] key, int uid, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    _data.writeString(name);
                    // writeByteArray writes the length before the bytes, and writes a null array
                    // as length -1.
                    _data.writeByteArray(key);
                    _data.writeInt(uid);
                    _data.writeInt(flags);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final byte[] get(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    _data.writeString(name);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Reads the length-prefixed array; a length of -1 from the remote side yields
                    // null.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final int exist(String name, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.security.keystore");
                    _data.writeString(name);
                    _data.writeInt(uid);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
