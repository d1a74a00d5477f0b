/*
 * Reduces a proposal response to single picks. The first entry of each array is the answer, and
 * getCabForType chooses between the two by category id. The fee is parceled once more after the
 * parent's fields.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.data.Cab;

import app.support.AppUtils;

public class CabResponse
        extends CabProposalResponse {


    public CabResponse() {}


    /**
     * super(in) has already read the fee. This reads the second copy that writeToParcel appends,
     * which keeps read and write order aligned.
     */
    protected CabResponse(Parcel in) {
        super(in);
        passengerTransportFee = (Long) in.readValue(Long.class.getClassLoader());
    }


    public static final Creator<CabResponse> CREATOR = new Creator<CabResponse>() {
        @Override
        public CabResponse createFromParcel(Parcel in) {
            return new CabResponse(in);
        }

        @Override
        public CabResponse[] newArray(int size) {
            return new CabResponse[size];
        }
    };


    @Override public int describeContents() {
        return 0;
    }


    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(passengerTransportFee);
    }




    public Cab getCab() {
        // A null or empty array gives null; otherwise the first proposal is returned.
        return hasCab() ? cabProposal[0] : null;
    }


    /**
     * Category 1 selects passenger transport, so getCabForType(1) returns
     * passengerTransportProposal[0]. Category 2 returns the first cab proposal instead.
     */
    public Cab getCabForType(Integer transportCategoryId) {
        return (AppUtils.integersEqual(transportCategoryId, 1)
                ? getPassengerTransport() : getCab());
    }


    public Cab getPassengerTransport() {
        return hasPassengerTransport() ? passengerTransportProposal[0] : null;
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasCab() {
        return cabProposal != null && cabProposal.length > 0;
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasPassengerTransport() {
        return passengerTransportProposal != null && passengerTransportProposal.length > 0;
    }


}
