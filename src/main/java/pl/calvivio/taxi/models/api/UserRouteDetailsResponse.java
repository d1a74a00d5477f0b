/*
 * Route subclass that adds promotion info to a route's details and keeps parcel support. Both
 * parcel paths handle the Route fields first and promoInfo second, through super(in) and
 * super.writeToParcel. Reordering either side would misalign every field after the Route data.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.data.Promotion;
import pl.calvivio.taxi.models.data.Route;

public class UserRouteDetailsResponse extends Route {

    private Promotion promoInfo;

    public UserRouteDetailsResponse() {
    }

    public Promotion getPromoInfo() {
        return promoInfo;
    }

    /**
     * super(in) must consume the Route part before promoInfo is read.
     */
    protected UserRouteDetailsResponse(Parcel in) {
        super(in);
        promoInfo = (Promotion) in.readParcelable(Promotion.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserRouteDetailsResponse> CREATOR = new Parcelable.Creator<UserRouteDetailsResponse>() {
        @Override
        public UserRouteDetailsResponse createFromParcel(Parcel in) {
            return new UserRouteDetailsResponse(in);
        }

        @Override
        public UserRouteDetailsResponse[] newArray(int size) {
            return new UserRouteDetailsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the Route fields first, matching the read order in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(promoInfo, flags);
    }

}
