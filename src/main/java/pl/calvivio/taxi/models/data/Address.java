/*
 * Holds one place that can be picked for a ride: the shared coordinates and city/street/number
 * come from BaseAddress, and this class adds an id, a display name, a sort order and a kind
 * (suggestion, history or user-defined). Instances travel between Android components as
 * Parcelables, and the subclass fields are written after the base fields. Lists of addresses sort
 * by the order value, and the kind picks the icon drawable. Reverse-geolocation results fill in
 * the readable parts after creation, while the coordinates stay fixed.
 */
package pl.calvivio.taxi.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.carto.core.MapPos;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.ReverseGeolocationResponse;

import app.support.AppUtils;

public class Address extends BaseAddress implements Comparable<Address> {

    public static final int TYPE_SUGGESTION = 0;
    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_USER_DEFINED = 2;

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    private String name;
    private long id;
    private int order, type;

    public Address(long id, String name, double lon, double lat) {
        super(lon, lat);
        this.id = id;
        this.name = name;
    }

    /**
     * Must read in the same order writeToParcel writes: base fields first through super, then id,
     * order, name and type.
     */
    protected Address(Parcel in) {
        super(in);
        id = in.readLong();
        order = in.readInt();
        name = in.readString();
        type = in.readInt();
    }

    /**
     * The id, name, order and type keep their defaults (0, null, 0, 0), so the type is
     * TYPE_SUGGESTION.
     */
    public Address(MapPos position) {
        super(position);
    }

    /**
     * Copies coordinates and city/street/number from the source, but id, name, order and type keep
     * their defaults.
     */
    public Address(BaseAddress address) {
        super(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeInt(order);
        dest.writeString(name);
        dest.writeInt(type);
    }

    /**
     * Any type value outside the three constants falls to the default branch and shows the pin
     * icon, the same as TYPE_SUGGESTION.
     */
    public int getIcon() {
        switch (type) {
            case TYPE_HISTORY:
                return R.drawable.icon_home;
            case TYPE_USER_DEFINED:
                return R.drawable.icon_heart;
            case TYPE_SUGGESTION:
            default:
                return R.drawable.icon_pin;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Compares only city, street and number; coordinates, id, name and type are ignored, so two
     * entries at different points with the same readable address count as duplicates.
     */
    public boolean isDuplicate(Address other) {
        return AppUtils.equalsIgnoreCaseNullSafe(city, other.getCity()) &&
                AppUtils.equalsIgnoreCaseNullSafe(street, other.getStreet()) &&
                AppUtils.equalsIgnoreCaseNullSafe(number, other.getNumber());
    }

    public boolean isUserDefined() {
        return type == TYPE_USER_DEFINED;
    }

    /**
     * Ascending by order; equal orders compare as 0, so sorting keeps their relative position only
     * if the sort is stable.
     */
    @Override
    public int compareTo(Address another) {
        return Integer.compare(order, another.order);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Overwrites all three readable parts, including with null if the response lacks them, and
     * leaves lon/lat untouched.
     */
    public void updateWithGeolocationData(ReverseGeolocationResponse response) {
        city = response.getCity();
        street = response.getStreet();
        number = response.getNumber();
    }
}
