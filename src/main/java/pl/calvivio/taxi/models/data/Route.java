/*
 * Describes one past or planned ride: its start and stop addresses, ordered GPS route points,
 * times, fare, rating and extra order details, with helpers that turn these into display strings.
 * Routes sort by their order field, and the nested RoutePoint sorts by its own order, which
 * getOrderedRoutePoints uses to put the track in sequence. Both classes travel in Parcels, where
 * the constructor reads fields in the same order writeToParcel writes them, and nested objects
 * rely on their own Parcelable code.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.ApiResponse;
import pl.calvivio.taxi.models.events.OrderRatingData;

import app.support.AppUtils;

public class Route extends ApiResponse implements Comparable<Route>, Parcelable {

    /**
     * One point of the drawn route. lon comes before lat both in the fields and in the Parcel, so
     * keep the two in step if either side changes.
     */
    public static class RoutePoint implements Comparable<RoutePoint>, Parcelable {
        @Override
        public int compareTo(RoutePoint item) {
            return Long.compare(order, item.order);
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lon);
            dest.writeDouble(this.lat);
            dest.writeLong(this.order);
        }

        private double lon;
        private double lat;
        private long order;

        public RoutePoint() {
        }

        RoutePoint(Parcel in) {
            this.lon = in.readDouble();
            this.lat = in.readDouble();
            this.order = in.readLong();
        }

        public static final Parcelable.Creator<RoutePoint> CREATOR = new Parcelable.Creator<RoutePoint>() {
            @Override
            public RoutePoint createFromParcel(Parcel source) {
                return new RoutePoint(source);
            }

            @Override
            public RoutePoint[] newArray(int size) {
                return new RoutePoint[size];
            }
        };
    }

    /**
     * Compares only the order field, so two routes with equal order rank as equal whatever their
     * other data.
     */
    @Override
    public int compareTo(Route item) {
        return Integer.compare(order, item.order);
    }

    public BaseAddress getStartAddress() {
        return start;
    }

    public BaseAddress getStopAddress() {
        return stop;
    }

    public Long getOrderId() {
        return orderId;
    }

    public long getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * True when either time is present; each formatted time still falls back to the filler string
     * on its own.
     */
    public boolean hasTimes() {
        return startTime != null || stopTime != null;
    }

    public String getFormattedStartTime(Context context) {
        return getFormattedTime(context, startTime);
    }

    public String getFormattedStopTime(Context context) {
        return getFormattedTime(context, stopTime);
    }

    public boolean hasCabFare() {
        return cabFare != null;
    }

    /**
     * A fare of 23.5 gives "23.50" followed by the currency unit; String.format uses the default
     * locale for the decimal separator.
     */
    public String getFormattedCabFare(Context context) {
        return cabFare != null
            ? String.format("%1.2f %s", cabFare, context.getString(R.string.unit_currency))
            : context.getString(R.string.filler);
    }

    /**
     * Returns null when there is no additional info, when the ride is private, or when neither
     * code is non-empty. Code 2 is added after a comma only if code 1 produced text. When code 1
     * is empty, codes starts as an empty string, so the result begins with the code 2 label and
     * has no leading separator.
     */
    public String getCodes(Context context) {
        String codes = null;
        if (additionalInfo != null && !additionalInfo.isPrivate()) {
            String code = additionalInfo.getCode1();
            if (AppUtils.isNotEmpty(code)) {
                codes = context.getString(R.string.label_code_1) + ": " + code;
            }
            code = additionalInfo.getCode2();
            if (AppUtils.isNotEmpty(code)) {
                codes = codes != null ? codes + ", " : "";
                codes += context.getString(R.string.label_code_2) + ": " + code;
            }
        }

        return codes;
    }

    public boolean isPrivate() {
        return additionalInfo != null && additionalInfo.isPrivate();
    }

    /**
     * Transport type 1 means passenger transport here; every other value selects the cab title in
     * getTransportTypeLabel.
     */
    public boolean isPassengerTransport() {
        return AppUtils.integersEqual(transportType, 1);
    }

    public int getTransportTypeLabel() {
        return isPassengerTransport()
            ? R.string.label_passenger_transport_title
            : R.string.label_cab_title;
    }

    public boolean isGuest() {
        return guestInfo != null && guestInfo.isGuest();
    }

    public String getGuestName() {
        return guestInfo != null
            ? guestInfo.getGuestName()
            : null;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public OrderRatingData getRatingData() {
        return ratingData;
    }

    /**
     * Sorts the stored array in place by each point's order, so the field itself stays sorted and
     * callers get that same array, not a copy. A null array is returned as null.
     */
    public RoutePoint[] getOrderedRoutePoints() {
        if (route != null) {
            Arrays.sort(route);
        }
        return route;
    }

    /**
     * Shared by both time getters: a present Long is passed to AppUtils.formatTimeOfDay, and a
     * missing time shows the filler resource.
     */
    private String getFormattedTime(Context context, Long value) {
        return value != null
            ? AppUtils.formatTimeOfDay(context, value)
            : context.getString(R.string.filler);
    }

    private BaseAddress start;
    private BaseAddress stop;
    private Long orderId;
    private long date;
    private float distance;
    private int order;
    private int paymentType;
    private RoutePoint[] route;
    private Long startTime;
    private Long stopTime;
    private Float cabFare;
    private OrderRatingData ratingData;
    private OrderAdditionalInfo additionalInfo;
    private Integer transportType;
    private OrderGuestInfo guestInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nullable Long and Float fields use writeValue so that null is kept. transportType is written
     * last even though it is declared before guestInfo, and the constructor mirrors that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.stop, flags);
        dest.writeValue(this.orderId);
        dest.writeLong(this.date);
        dest.writeFloat(this.distance);
        dest.writeInt(this.order);
        dest.writeInt(this.paymentType);
        dest.writeTypedArray(this.route, flags);
        dest.writeValue(this.startTime);
        dest.writeValue(this.stopTime);
        dest.writeValue(this.cabFare);
        dest.writeParcelable(this.ratingData, flags);
        dest.writeParcelable(this.additionalInfo, flags);
        dest.writeParcelable(this.guestInfo, flags);
        dest.writeValue(this.transportType);
    }

    public Route() {
    }

    protected Route(Parcel in) {
        this.start = in.readParcelable(BaseAddress.class.getClassLoader());
        this.stop = in.readParcelable(BaseAddress.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.date = in.readLong();
        this.distance = in.readFloat();
        this.order = in.readInt();
        this.paymentType = in.readInt();
        this.route = in.createTypedArray(RoutePoint.CREATOR);
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.stopTime = (Long) in.readValue(Long.class.getClassLoader());
        this.cabFare = (Float) in.readValue(Float.class.getClassLoader());
        this.ratingData = in.readParcelable(OrderRatingData.class.getClassLoader());
        this.additionalInfo = in.readParcelable(OrderAdditionalInfo.class.getClassLoader());
        this.guestInfo = in.readParcelable(OrderGuestInfo.class.getClassLoader());
        this.transportType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
