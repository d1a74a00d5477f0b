/*
 * Tracks whether a cab was available at the last checked map position and turns that state into an
 * analytics event. updateStatus takes the result of a pickup-time request and records
 * availability, the request's coordinates and the time, keeping an address only if it matches
 * those coordinates exactly. updateAddress can attach a readable address later. getEvent then
 * builds a Google Analytics event whose label joins the time, city, street, number and a short
 * user hash, and the whole state can be passed between components as a Parcelable.
 */
package pl.calvivio.taxi.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

import pl.calvivio.taxi.models.api.ApiRequest;
import pl.calvivio.taxi.models.api.MapCabPickupTimeRequest;
import pl.calvivio.taxi.models.api.MapCabPickupTimeResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.User;

import app.support.AppUtils;
import app.support.DebugLog;

public class CabStatusCache implements Parcelable {

    public static final Creator<CabStatusCache> CREATOR = new Creator<CabStatusCache>() {
        @Override
        public CabStatusCache createFromParcel(Parcel in) {
            return new CabStatusCache(in);
        }

        @Override
        public CabStatusCache[] newArray(int size) {
            return new CabStatusCache[size];
        }
    };
    private static final String SEPARATOR = ";";
    private Address address;
    /**
     * Null means no status has been recorded yet; isCabUnavailable treats that as available, and
     * updateAddress ignores updates while it is null.
     */
    private Boolean isCabAvailable;
    private double lat;
    private double lon;
    private long datetime;
    /**
     * Holds at most the last four characters of the user's token, or null when the token could not
     * be read.
     */
    private String hash;

    public CabStatusCache() {
    }

    /**
     * Starts as available; address must not be null because its coordinates are read at once.
     */
    public CabStatusCache(final Context context, final Address address) {
        this.isCabAvailable = true;
        this.datetime = System.currentTimeMillis();
        this.address = address;
        this.lon = address.getLon();
        this.lat = address.getLat();
        this.hash = getHash(context);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * corrupts the restored object.
     */
    protected CabStatusCache(Parcel in) {
        isCabAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        datetime = in.readLong();
        lon = in.readDouble();
        lat = in.readDouble();
        address = in.readParcelable(Address.class.getClassLoader());
        hash = in.readString();
    }

    private String getAddressData(final Address address) {
        StringBuilder sb = new StringBuilder();
        sb.append(getNonNullString((address != null) ? address.getCity() : null));
        sb.append(SEPARATOR);
        sb.append(getNonNullString((address != null) ? address.getStreet() : null));
        sb.append(SEPARATOR);
        sb.append(getNonNullString((address != null) ? address.getNumber() : null));
        return sb.toString();
    }

    /**
     * Gives a label such as "<formatted time>;City;Street;5;abcd;" with a trailing separator;
     * missing address parts become empty strings, while a null hash is appended as the text
     * "null".
     */
    private String getEventData() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.formatDateTime(datetime));
        sb.append(SEPARATOR);
        sb.append(getAddressData(address));
        sb.append(SEPARATOR);
        sb.append(hash);
        sb.append(SEPARATOR);
        return sb.toString();
    }

    /**
     * For a token of length 10 this returns characters 6 to 9; tokens of four or fewer characters
     * are returned whole. A null token throws on length(), which is caught and logged, yielding
     * null.
     */
    private String getHash(final Context context) {
        try {
            String hash = User.getInstance(context).getToken();
            int tokenLength = hash.length();
            return (tokenLength > 4) ? hash.substring(tokenLength - 4, tokenLength) : hash;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return null;
    }

    private String getNonNullString(final String value) {
        return (value != null) ? value : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, String> getEvent() {
        // The action is "unavailable" only when availability is explicitly false, so an unknown
        // status is reported as available.
        return new HitBuilders.EventBuilder().setCategory("Availability").setAction(isCabUnavailable() ? "unavailable" : "available").setLabel(getEventData()).build();
    }

    public boolean isCabUnavailable() {
        return isCabAvailable != null && !isCabAvailable;
    }

    /**
     * The address is accepted only when a status exists, none is held yet, it has a readable form
     * and its coordinates equal the stored ones exactly (plain double comparison). A late address
     * for a different spot is therefore dropped.
     */
    public void updateAddress(final Address address) {
        if (isCabAvailable != null && this.address == null && address != null && address.hasHumanReadableAddress()) {
            if (address.getLon() == lon && address.getLat() == lat) {
                this.address = address;
            }
        }
    }

    public void updateHash(final Context context) {
        this.hash = getHash(context);
    }

    /**
     * Responses to any other request type are ignored entirely. A null minimum pickup time marks
     * the cab as unavailable. The coordinates come from the request, not from the address, and the
     * address is kept only if it matches them exactly; otherwise any old address is cleared so it
     * cannot describe a stale position.
     */
    public void updateStatus(final MapCabPickupTimeResponse response, final Address address) {
        final ApiRequest request = response.getRequest();

        if (request instanceof MapCabPickupTimeRequest) {
            this.isCabAvailable = response.getPickupTimeMin() != null;
            this.datetime = System.currentTimeMillis();
            this.lon = ((MapCabPickupTimeRequest) request).getLon();
            this.lat = ((MapCabPickupTimeRequest) request).getLat();
            if (address.hasHumanReadableAddress() && address.getLon() == lon && address.getLat() == lat) {
                this.address = address;
            } else {
                this.address = null;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null availability survive the round trip; the order must match the
        // Parcel constructor.
        dest.writeValue(isCabAvailable);
        dest.writeLong(datetime);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeParcelable(address, flags);
        dest.writeString(hash);
    }
}
