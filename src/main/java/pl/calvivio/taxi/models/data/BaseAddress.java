/*
 * Models a map point as fixed longitude/latitude plus optional city, street and house number, and
 * passes it between Android components as a Parcelable. Several helpers build display or search
 * strings from whichever readable parts are present, falling back from street to city. The
 * readable fields are package-private so a subclass in this package, Address, can fill them in
 * place. A subclass that adds fields must write and read them after this class's own fields.
 */
package pl.calvivio.taxi.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.carto.core.MapPos;

import app.support.AppUtils;

public class BaseAddress implements Parcelable {

    public static final Creator<BaseAddress> CREATOR = new Creator<BaseAddress>() {
        @Override
        public BaseAddress createFromParcel(Parcel source) {
            return new BaseAddress(source);
        }

        @Override
        public BaseAddress[] newArray(int size) {
            return new BaseAddress[size];
        }
    };

    /**
     * Final, so a point's position never changes after construction; only the readable parts can
     * be replaced.
     */
    final private double lon;
    final private double lat;

    String city;
    String street;
    String number;

    public BaseAddress(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Reads lon, lat, city, street, number in exactly the order writeToParcel writes them.
     */
    protected BaseAddress(Parcel in) {
        lon = in.readDouble();
        lat = in.readDouble();
        city = in.readString();
        street = in.readString();
        number = in.readString();
    }

    /**
     * Takes the map position's X as longitude and Y as latitude; the readable parts start as null.
     */
    public BaseAddress(MapPos position) {
        lon = position.getX();
        lat = position.getY();
    }

    public BaseAddress(BaseAddress address) {
        lon = address.lon;
        lat = address.lat;
        city = address.city;
        street = address.street;
        number = address.number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(number);
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Builds "city, street number" when both names exist, otherwise one name plus the number; a
     * missing number becomes an empty string, and trim removes the trailing space, so city "A"
     * with no street or number gives "A". Returns null when neither city nor street is set, even
     * if a number is.
     */
    public String getSearchText() {
        String localNumber = number != null ? number : "";

        String text;
        if (AppUtils.isNotEmpty(city)) {
            if (AppUtils.isNotEmpty(street)) {
                text = String.format("%s, %s %s", city, street, localNumber);
            } else {
                text = String.format("%s %s", city, localNumber);
            }
        } else {
            if (AppUtils.isNotEmpty(street)) {
                text = String.format("%s %s", street, localNumber);
            } else {
                return null;
            }
        }

        return text.trim();
    }

    public String getStreet() {
        return street;
    }

    public String getStreetOrCity() {
        if (AppUtils.isNotEmpty(street)) {
            return street;
        } else {
            return city;
        }
    }

    /**
     * A number is added only after a street; with no street the result is the city alone, which
     * may be null.
     */
    public String getStreetWithNumberOrCity() {
        String text;
        if (AppUtils.isNotEmpty(street)) {
            text = street;
            if (AppUtils.isNotEmpty(number)) {
                text += " " + number;
            }
        } else {
            text = city;
        }
        return text;
    }

    /**
     * True if any single part is non-empty, so a lone house number counts even though
     * getSearchText returns null for it.
     */
    public boolean hasHumanReadableAddress() {
        return AppUtils.isNotEmpty(street) || AppUtils.isNotEmpty(number) || AppUtils.isNotEmpty(city);
    }

    public void setHumanReadableAddress(String city, String street, String number) {
        this.city = city;
        this.street = street;
        this.number = number;
    }

}
