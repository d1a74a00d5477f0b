/*
 * Request that sends a list of agreements, each pairing an id with a status, to
 * ApiClient.setAgreements2. Agreement implements Parcelable so the list can pass through Android
 * parcels. writeToParcel writes the id and then the status, and the parcel constructor reads them
 * back in that same order. Changing one side without the other would swap or corrupt the values.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import pl.calvivio.taxi.managers.network.ApiClient;

public class SetAgreementsRequest extends ApiRequest {

    private final ArrayList<Agreement> agreements;

    public SetAgreementsRequest(ArrayList<Agreement> agreements) {
        // Keeps the caller's list reference as given.
        this.agreements = agreements;
    }

    @Override
    public void send() {
        ApiClient.setAgreements2(this);
    }

    public static class Agreement implements Parcelable {

        private final Long agreementId;
        private final Integer agreementStatus;

        /**
         * The primitive id is boxed into a Long, so it is non-null on this path, while the status
         * may be null.
         */
        public Agreement(long id, Integer status) {
            this.agreementId = id;
            this.agreementStatus = status;
        }

        protected Agreement(Parcel in) {
            // readValue restores null as null, matching writeValue on the write side.
            agreementId = (Long) in.readValue(Long.class.getClassLoader());
            agreementStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(agreementId);
            dest.writeValue(agreementStatus);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<Agreement> CREATOR = new Parcelable.Creator<Agreement>() {
            @Override
            public Agreement createFromParcel(Parcel in) {
                return new Agreement(in);
            }

            @Override
            public Agreement[] newArray(int size) {
                return new Agreement[size];
            }
        };

    }

}
