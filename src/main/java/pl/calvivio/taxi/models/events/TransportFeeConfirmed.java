/*
 * Parcelable event confirming a stop Address together with a passenger transport fee, which may be
 * null.
 */
package pl.calvivio.taxi.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.data.Address;

public class TransportFeeConfirmed implements Parcelable {

    public static final Creator<TransportFeeConfirmed> CREATOR = new Creator<TransportFeeConfirmed>() {
        @Override
        public TransportFeeConfirmed createFromParcel(Parcel in) {
            return new TransportFeeConfirmed(in);
        }

        @Override
        public TransportFeeConfirmed[] newArray(int size) {
            return new TransportFeeConfirmed[size];
        }
    };

    private final Address stopAddress;
    private final Long passengerTransportFee;

    /**
     * The read order must match writeToParcel: first the Address through its own class loader,
     * then the fee as a boxed value. Reading the fee as a boxed value lets a null fee survive the
     * round trip.
     */
    protected TransportFeeConfirmed(Parcel in) {
        stopAddress = in.readParcelable(Address.class.getClassLoader());
        passengerTransportFee = (Long) in.readValue(Long.class.getClassLoader());
    }

    public TransportFeeConfirmed(Address stopAddress, Long passengerTransportFee) {
        this.stopAddress = stopAddress;
        this.passengerTransportFee = passengerTransportFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getPassengerTransportFee() {
        return passengerTransportFee;
    }

    public Address getStopAddress() {
        return stopAddress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts a null address, which readParcelable then restores as null. The
        // fee goes through writeValue for the same reason.
        dest.writeParcelable(stopAddress, flags);
        dest.writeValue(passengerTransportFee);
    }

}
