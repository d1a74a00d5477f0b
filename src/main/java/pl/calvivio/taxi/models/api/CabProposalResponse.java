/*
 * Holds proposed cabs, proposed passenger-transport vehicles and a transport fee, and can travel
 * through a Parcel. The fields are package-private so that CabResponse can read them and write its
 * own parcel data after them.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.data.Cab;

public class CabProposalResponse
        extends ApiResponse implements Parcelable
{

    /**
     * May be null when absent. The getters return the array itself, not a copy.
     */
    Cab[] cabProposal;

    Cab[] passengerTransportProposal;

    Long passengerTransportFee;


    public CabProposalResponse() {}


    /**
     * Reads the cab array, then the passenger transport array, then the fee, matching
     * writeToParcel. A subclass must read any extra values after calling this.
     */
    protected CabProposalResponse(Parcel in) {
        cabProposal = in.createTypedArray(Cab.CREATOR);
        passengerTransportProposal = in.createTypedArray(Cab.CREATOR);
        passengerTransportFee = (Long) in.readValue(Long.class.getClassLoader());
    }


    @Override public int describeContents() {
        return 0;
    }


    @Override public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeTypedArray(cabProposal, flags);
        dest.writeTypedArray(passengerTransportProposal, flags);
        dest.writeValue(passengerTransportFee);
    }




    public static final Creator<CabProposalResponse> CREATOR = new Creator<CabProposalResponse>() {
        @Override
        public CabProposalResponse createFromParcel(Parcel in) {
            return new CabProposalResponse(in);
        }

        @Override
        public CabProposalResponse[] newArray(int size) {
            return new CabProposalResponse[size];
        }
    };




    public Cab[] getCabProposal() {
        return cabProposal;
    }


    public Cab[] getPassengerTransportProposal() {
        return passengerTransportProposal;
    }


    public Long getTransportFee() {
        return passengerTransportFee;
    }


}
