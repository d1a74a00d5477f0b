/*
 * Describes one available cab and its driver as received from the server, and passes it between
 * Android components as a Parcelable. Cabs sort by pickup time and then by driver name for
 * display. Driver interests are stored as numeric codes; they are turned into localized labels by
 * looking up string resources named from each code, and the joined text is cached in the instance
 * and carried through parceling. Option codes are checked against a CabOptionsWrapper selection to
 * filter cabs, and the rating picks one of the star drawables in half-star steps.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Vector;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.managers.network.ApiClient;

import app.support.AppUtils;

public class Cab implements Parcelable, Comparable<Cab> {

    public static final int TYPE_CAB = 0;
    public static final int TYPE_PASSENGER_TRANSPORT = 1;

    /**
     * Joined with each interest code to form a string resource name, e.g. code 3 becomes
     * "interest_3".
     */
    private static final String INTEREST_RESOURCE_PREFIX = "interest_";

    public static final Parcelable.Creator<Cab> CREATOR = new Parcelable.Creator<Cab>() {
        @Override
        public Cab createFromParcel(Parcel source) {
            return new Cab(source);
        }

        @Override
        public Cab[] newArray(int size) {
            return new Cab[size];
        }
    };

    /**
     * Boxed so a missing pickup time stays null; sorting and the pickup text treat null
     * separately.
     */
    private Integer pickupTimeMin;
    private String cabNumber;
    private String cabModel;
    private String driverFirstName;
    private String driverAvatar;
    /**
     * Filled on first call to getDriverInterest and written to the parcel, so a restored instance
     * does not need a Context to rebuild it.
     */
    private String interestCache;
    private double lat, lon;
    private long cabUuid;
    private float driverRating;
    private int cabYear;
    private int[] cabOptions;
    private int[] driverInterest;

    private Integer transportType;
    private Long passengerTransportFee;

    public Cab() {
    }

    /**
     * Field order must mirror writeToParcel exactly; the boxed values use readValue so a null
     * written with writeValue comes back as null.
     */
    protected Cab(Parcel in) {
        cabNumber = in.readString();
        cabModel = in.readString();
        driverFirstName = in.readString();
        driverAvatar = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        cabOptions = in.createIntArray();
        cabYear = in.readInt();
        driverRating = in.readFloat();
        driverInterest = in.createIntArray();
        cabUuid = in.readLong();
        pickupTimeMin = (Integer) in.readValue(Integer.class.getClassLoader());
        transportType = (Integer) in.readValue(Integer.class.getClassLoader());
        passengerTransportFee = (Long) in.readValue(Long.class.getClassLoader());
        interestCache = in.readString();
    }

    /**
     * Returns an empty string when no interest codes are set; codes whose resource lookup yields
     * -1 are skipped, so codes {3, 9} with only "interest_3" defined produce that one label.
     */
    private String getInterestLabels(Context context) {
        String interest = "";
        if (driverInterest == null)
            return interest;

        Vector<String> labels = new Vector<>(driverInterest.length);
        for (int interestItem : driverInterest) {
            String interestName = INTEREST_RESOURCE_PREFIX + interestItem;
            int resourceId = AppUtils.getStringResourceId(context, interestName);
            if (resourceId != -1)
                labels.add(context.getString(resourceId));
        }

        return TextUtils.join(", ", labels);
    }

    /**
     * Maps a rating to the nearest half star rounding up: 2.3 fails each check up to 2 and matches
     * the 2.5 check, giving the 2.5-star image; exactly 0 gives the empty image, any other value
     * up to 0.5 (including negatives) gives half a star, and anything above 4.5 gives five stars.
     */
    public static int getRatingImageSmall(float rating) {
        if (rating == 0) return R.drawable.rating_star_small_0;
        if (rating <= 0.5) return R.drawable.rating_star_small_05;
        if (rating <= 1) return R.drawable.rating_star_small_1;
        if (rating <= 1.5) return R.drawable.rating_star_small_15;
        if (rating <= 2) return R.drawable.rating_star_small_2;
        if (rating <= 2.5) return R.drawable.rating_star_small_25;
        if (rating <= 3) return R.drawable.rating_star_small_3;
        if (rating <= 3.5) return R.drawable.rating_star_small_35;
        if (rating <= 4) return R.drawable.rating_star_small_4;
        if (rating <= 4.5) return R.drawable.rating_star_small_45;

        return R.drawable.rating_star_small_5;
    }

    /**
     * A cab without a pickup time sorts before one that has it, since a non-null time here returns
     * 1; equal or both-missing times fall back to driver name, with a missing name sorting first
     * in the same way.
     */
    @Override
    public int compareTo(Cab another) {
        int result = 0;
        if (pickupTimeMin != null && another.pickupTimeMin != null) {
            result = pickupTimeMin.compareTo(another.pickupTimeMin);
        } else if (pickupTimeMin != null) {
            result = 1;
        } else if (another.pickupTimeMin != null) {
            result = -1;
        }

        if (result == 0) {
            if (driverFirstName != null && another.driverFirstName != null) {
                result = driverFirstName.compareTo(another.driverFirstName);
            } else if (driverFirstName != null) {
                result = 1;
            } else if (another.driverFirstName != null) {
                result = -1;
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cabNumber);
        dest.writeString(cabModel);
        dest.writeString(driverFirstName);
        dest.writeString(driverAvatar);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeIntArray(cabOptions);
        dest.writeInt(cabYear);
        dest.writeFloat(driverRating);
        dest.writeIntArray(driverInterest);
        dest.writeLong(cabUuid);
        dest.writeValue(pickupTimeMin);
        dest.writeValue(transportType);
        dest.writeValue(passengerTransportFee);
        dest.writeString(interestCache);
    }

    /**
     * Formats as "year, model", e.g. 2015 and "Octavia" give "2015, Octavia"; a null model prints
     * as "null".
     */
    public String getCabDescription() {
        return String.format("%d, %s", cabYear, cabModel);
    }

    public String getCabDetails() {
        return String.format("%s, %s", cabModel, cabNumber);
    }

    public long getCabUuid() {
        return cabUuid;
    }

    public String getDescription() {
        return String.format("%s, %s", cabModel, cabNumber);
    }

    /**
     * Prefixes the relative avatar path with the API endpoint; an empty or null path gives null
     * instead of a bare endpoint.
     */
    public String getDriverAvatarUrl() {
        if (AppUtils.isNotEmpty(driverAvatar))
            return ApiClient.getEndpoint() + driverAvatar;
        else
            return null;
    }

    /**
     * The first call builds and stores the labels, so later calls reuse them even with a different
     * Context or locale; with no interests the result is the hobby label followed by a trailing
     * space.
     */
    public String getDriverInterest(Context context) {
        if (interestCache == null) {
            interestCache = getInterestLabels(context);
        }

        return String.format("%s %s", context.getString(R.string.label_driver_hobby), interestCache);
    }

    public String getDriverName() {
        return driverFirstName;
    }

    public String getFullDescription() {
        return String.format("%s, %s, %s", driverFirstName, cabModel, cabNumber);
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int[] getOptions() {
        return cabOptions;
    }

    public Integer getPickupTimeMin() {
        return pickupTimeMin;
    }

    /**
     * Without a pickup time the filler string resource is shown instead of a number.
     */
    public String getPickupTimeMinText(Context context) {
        if (pickupTimeMin != null) {
            return Integer.toString(pickupTimeMin);
        } else {
            return context.getString(R.string.filler);
        }
    }

    public int getRatingImageSmall() {
        return getRatingImageSmall(driverRating);
    }

    public Long getTransportFee() {
        return passengerTransportFee;
    }

    public Integer getTransportType() {
        return transportType;
    }

    public boolean hasDriverInterest() {
        return driverInterest != null && driverInterest.length > 0;
    }

    /**
     * Every selected option must be among the cab's codes; an empty selection returns true for any
     * cab.
     */
    public boolean hasOptions(CabOptionsWrapper selection) {
        for (int option : selection.getOptions()) {
            if (!AppUtils.containsInt(cabOptions, option)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasPickupTime() {
        return pickupTimeMin != null;
    }

    /**
     * Compares through AppUtils.integersEqual, since transportType is a boxed Integer that may be
     * null.
     */
    public boolean isPassengerTransportType() {
        return AppUtils.integersEqual(transportType, TYPE_PASSENGER_TRANSPORT);
    }

    /**
     * Checks cabOptions for null before the lookup, so a cab without options reports no van.
     */
    public boolean isVanSelected() {
        return cabOptions != null && AppUtils.containsInt(cabOptions, CabOptionsWrapper.OPTION_VAN);
    }

    public void setTransportFee(Long transportFee) {
        this.passengerTransportFee = transportFee;
    }

    public void setTransportType(Integer transportType) {
        this.transportType = transportType;
    }

}
