package pl.calvivio.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's part of fused location: the location service of Google Play services, which the
 * app's fused-location client binds to. It answers with the position the test (the phone's GPS)
 * gives: the last known position, and each new one to every registered callback. There is one
 * per process, as on a phone: Play services' client keeps the service it bound first for the
 * whole process (all tests of a class loader), and sends its calls from its own thread.
 */
public final class PhoneLocation {
    private static final String SERVICE = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    private static final String CALLBACK = "com.google.android.gms.location.ILocationCallback";
    private static final int GET_LAST_LOCATION = 7, UPDATE_REGISTRATION = 59, ON_LOCATION_RESULT = 1;

    private static final PhoneLocation PHONE = new PhoneLocation();

    private final List<IBinder> callbacks = new ArrayList<>();
    private volatile Location last;

    private final Binder service = new Binder() {
        {
            attachInterface(null, SERVICE);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == GET_LAST_LOCATION) {
                data.enforceInterface(SERVICE);
                reply.writeNoException();
                writeTyped(reply, last);
                return true;
            }
            if (code == UPDATE_REGISTRATION) {
                data.enforceInterface(SERVICE);
                if (data.readInt() != 0) {
                    register(data);
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    };

    private final IGmsServiceBroker.Stub broker = new IGmsServiceBroker.Stub() {
        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
            callbacks.onPostInitComplete(0, service, null);
        }
    };

    /** Puts the location service on the phone; nothing is known of the position yet. */
    public static PhoneLocation install(Application app) {
        PhoneLocation phone = PHONE;
        synchronized (phone) {
            // The callbacks of an earlier test's screens went with them.
            phone.callbacks.clear();
            phone.last = null;
        }
        Intent start = new Intent("com.google.android.location.internal.GoogleLocationManagerService.START")
                .setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName("com.google.android.gms", "com.google.android.location.internal.GoogleLocationManagerService"),
                phone.broker);
        return phone;
    }

    /** The phone finds itself here: the last known position, sent to every registered callback. */
    public synchronized void moveTo(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        last = location;
        for (IBinder callback : new ArrayList<>(callbacks)) {
            deliver(callback);
        }
    }

    /** Whether the app follows the phone: a callback of it is registered. */
    public synchronized boolean followed() {
        return !callbacks.isEmpty();
    }

    /** A registration (op 1) or removal (op 2) of a location callback, as a safe-parcelable. */
    private synchronized void register(Parcel data) throws RemoteException {
        int end = SafeParcelReader.validateObjectHeader(data);
        int op = 0;
        List<IBinder> binders = new ArrayList<>();
        while (data.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(data);
            int field = SafeParcelReader.getFieldId(header);
            if (field == 1) {
                op = SafeParcelReader.readInt(data, header);
            } else if (field == 3 || field == 5 || field == 6) {
                binders.add(SafeParcelReader.readIBinder(data, header));
            } else {
                SafeParcelReader.skipUnknownField(data, header);
            }
        }
        for (IBinder binder : binders) {
            if (binder != null && CALLBACK.equals(binder.getInterfaceDescriptor())) {
                if (op == 1) {
                    callbacks.add(binder);
                    deliver(binder);
                } else {
                    callbacks.remove(binder);
                }
            }
        }
    }

    private void deliver(IBinder callback) {
        if (last == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK);
            writeTyped(data, LocationResult.create(Collections.singletonList(last)));
            callback.transact(ON_LOCATION_RESULT, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            callbacks.remove(callback);
        } finally {
            data.recycle();
        }
    }

    private static void writeTyped(Parcel parcel, android.os.Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
