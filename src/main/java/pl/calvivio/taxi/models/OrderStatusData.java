/*
 * Holds the state of a single order: addresses, the message for the driver, guest and additional
 * info, rating, transport type and fee, plus optional prebooking data with an order time and cab
 * options. It is built from an OrderRequest with an id and a fee, or restored from a Parcel.
 * Setters later attach rating data, additional info, a new stop address or a fee. Planned-order,
 * van and cab-option answers all go through the nested PrebookData, so clearing it turns them all
 * off together.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderRequestTime;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;
import pl.calvivio.taxi.models.data.OrderGuestInfo;
import pl.calvivio.taxi.models.events.OrderRatingData;

import app.support.AppUtils;

public class OrderStatusData implements Parcelable {

    private Long orderId;

    private BaseAddress start;

    private BaseAddress stop;

    private String info;

    private OrderGuestInfo guestInfo;

    private OrderRatingData ratingData;

    /**
     * Null when the order has no prebooking; every accessor that reads it checks for null first.
     */
    private PrebookData prebookData;

    private OrderAdditionalInfo additionalInfo;

    private Integer transportType;

    private Long passengerTransportFee;

    public OrderStatusData() {
        super();
    }

    /**
     * Field order here must match writeToParcel exactly, because a mismatch shifts every later
     * read. Nullable boxed and parcelable fields come back as null when they were written as null.
     */
    protected OrderStatusData(Parcel in) {
        start = in.readParcelable(BaseAddress.class.getClassLoader());
        stop = in.readParcelable(BaseAddress.class.getClassLoader());
        info = in.readString();
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        prebookData = in.readParcelable(PrebookData.class.getClassLoader());
        guestInfo = in.readParcelable(OrderGuestInfo.class.getClassLoader());
        ratingData = in.readParcelable(OrderRatingData.class.getClassLoader());
        additionalInfo = in.readParcelable(OrderAdditionalInfo.class.getClassLoader());
        transportType = (Integer) in.readValue(Integer.class.getClassLoader());
        passengerTransportFee = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The request is read at once and must not be null. Prebook data is created only when the
     * request reports a request time. Rating data starts empty until setRatingData is called.
     */
    public OrderStatusData(Long orderId, OrderRequest request, Long passengerTransportFee) {
        this.orderId = orderId;
        this.start = request.getStart();
        this.stop = request.getStop();
        this.info = request.getInfo();
        this.guestInfo = request.getGuestInfo();
        this.additionalInfo = request.getAdditionalInfo();
        this.prebookData = request.hasOrderRequestTime() ? new PrebookData(request) : null;
        this.ratingData = null;
        this.transportType = request.getTransportType();
        this.passengerTransportFee = passengerTransportFee;
    }

    /**
     * Afterwards isPlannedOrder and isVanSelected return false, and getCabOptions and getOrderTime
     * return null.
     */
    public void clearPrebookData() {
        prebookData = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public int[] getCabOptions() {
        return prebookData != null ? prebookData.getCabOptions() : null;
    }

    public String getDriverMessage() {
        return info;
    }

    public OrderGuestInfo getGuestInfo() {
        return guestInfo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public OrderTime getOrderTime() {
        return prebookData != null ? prebookData.getOrderTime() : null;
    }

    public PrebookData getPrebookData() {
        return prebookData;
    }

    public OrderRatingData getRatingData() {
        return ratingData;
    }

    public BaseAddress getStartAddress() {
        return start;
    }

    public BaseAddress getStopAddress() {
        return stop;
    }

    public Long getTransportFee() {
        return passengerTransportFee;
    }

    public boolean hasAdditionalInfo() {
        return additionalInfo != null;
    }

    public boolean hasGuest() {
        // A guest info object that exists but says it is not a guest still gives false.
        return guestInfo != null && guestInfo.isGuest();
    }

    public boolean isDefined() {
        // An order counts as defined once it has an id; the no-argument constructor leaves it
        // undefined.
        return orderId != null;
    }

    public boolean isPassengerTransportType() {
        return AppUtils.integersEqual(transportType, 1);
    }

    public boolean isPlannedOrder() {
        // Both conditions are needed, because prebook data built from a request can still hold a
        // null order time.
        return prebookData != null && prebookData.hasOrderTime();
    }

    public boolean isVanSelected() {
        int[] cabOptions = getCabOptions();
        // option 4 marks a van
        return cabOptions != null && AppUtils.containsInt(cabOptions, 4);
    }

    public void setAdditionalInfo(OrderAdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setRatingData(OrderRatingData ratingData) {
        this.ratingData = ratingData;
    }

    public void setStopAddress(BaseAddress stop) {
        this.stop = stop;
    }

    public void setTransportFee(Long passengerTransportFee) {
        this.passengerTransportFee = passengerTransportFee;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(start, flags);
        dest.writeParcelable(stop, flags);
        dest.writeString(info);
        dest.writeValue(orderId);
        dest.writeParcelable(prebookData, flags);
        dest.writeParcelable(guestInfo, flags);
        dest.writeParcelable(ratingData, flags);
        dest.writeParcelable(additionalInfo, flags);
        // Written through writeValue so that a null transport type or fee survives the round trip.
        dest.writeValue(transportType);
        dest.writeValue(passengerTransportFee);
    }

    public static final Creator<OrderStatusData> CREATOR = new Creator<OrderStatusData>() {
        @Override
        public OrderStatusData createFromParcel(Parcel in) {
            return new OrderStatusData(in);
        }

        @Override
        public OrderStatusData[] newArray(int size) {
            return new OrderStatusData[size];
        }
    };

    /**
     * Fixed snapshot of a prebooking: an optional order time and the chosen cab options.
     * getCabOptions hands out the stored array itself, so changes made to it show up here.
     */
    public static class PrebookData implements Parcelable {

        private final OrderTime orderTime;

        private final int[] options;

        protected PrebookData(Parcel in) {
            orderTime = in.readParcelable(OrderTime.class.getClassLoader());
            options = in.createIntArray();
        }

        /**
         * A null request time yields a null order time rather than an exception. The options array
         * is kept as the request returns it.
         */
        PrebookData(OrderRequest orderRequest) {
            OrderRequestTime orderRequestTime = orderRequest.getOrderRequestTime();
            this.orderTime = orderRequestTime != null ? new OrderTime(orderRequestTime) : null;
            this.options = orderRequest.getOptions();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int[] getCabOptions() {
            return options;
        }

        public OrderTime getOrderTime() {
            return orderTime;
        }

        boolean hasOrderTime() {
            return orderTime != null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // On the read side, createIntArray turns a null array written here back into null.
            dest.writeParcelable(orderTime, flags);
            dest.writeIntArray(options);
        }

        public static final Creator<PrebookData> CREATOR = new Creator<PrebookData>() {
            @Override
            public PrebookData createFromParcel(Parcel in) {
                return new PrebookData(in);
            }

            @Override
            public PrebookData[] newArray(int size) {
                return new PrebookData[size];
            }
        };

    }

}
