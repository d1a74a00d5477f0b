/*
 * Binder IPC contract with a single call, processBundle, which sends an optional Bundle and
 * returns an int. Stub.asInterface returns the local object when queryLocalInterface finds one for
 * the descriptor; otherwise it wraps the binder in Proxy. Proxy writes the interface token, a
 * presence flag and the Bundle into a Parcel and sends transaction code 1. On the receiving side,
 * Stub.onTransact checks the token, reads the same layout back, calls the implementation and
 * writes a no-exception marker followed by the result.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {
    /**
     * bundle may be null; the flag written ahead of it carries that across the call.
     */
    int processBundle(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IReceiverService {

        public static IReceiverService asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }

            // The descriptor must match exactly on both sides, or the token check in onTransact
            // fails.
            IInterface o =
                    obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if ((o != null) && (o instanceof IReceiverService)) {
                return (IReceiverService) o;
            }
            return new Proxy(obj);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only code 1 is handled here; every other code goes to Binder's default handling.
            if (code == 1) {
                data.enforceInterface("com.facebook.ppml.receiver.IReceiverService");
                // A flag of 0 means the sender passed null, so no Bundle follows.
                Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                int _result = processBundle(_arg0);
                // The no-exception marker comes before the result, matching readException and then
                // readInt in Proxy.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static IReceiverService getDefaultImpl() {
            // Returns Proxy's static defaultImpl, which is null unless it has been assigned.
            return Proxy.defaultImpl;
        }

        private static class Proxy implements IReceiverService {
            public static IReceiverService defaultImpl;
            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public int processBundle(Bundle bundle) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    if (bundle != null) {
                        // Flag 1 tells the other side that Bundle contents follow.
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the reply.
                    boolean isOverride =
                            binder.transact(1, _data, _reply, 0);

                    // When the transaction was not handled, fall back to the default
                    // implementation, provided that one is set.
                    if (!isOverride && IReceiverService.Stub.getDefaultImpl() != null) {
                        return IReceiverService.Stub.getDefaultImpl().processBundle(bundle);
                    }

                    // Rethrows any exception the other side recorded before the result is read.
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
