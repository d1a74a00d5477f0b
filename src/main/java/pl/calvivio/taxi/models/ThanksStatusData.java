/*
 * Pairs a fixed, possibly null order id with rating data that can be set later, and makes both
 * passable through a Parcel.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.events.OrderRatingData;

public class ThanksStatusData implements Parcelable {

    /**
     * Final, so only a constructor sets it; hasOrderId tells whether it is null.
     */
    private final Long orderId;

    private OrderRatingData ratingData;

    public ThanksStatusData(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * Reads the id and the rating data in the order writeToParcel writes them; readValue keeps a
     * null id as null.
     */
    protected ThanksStatusData(Parcel in) {
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        ratingData = in.readParcelable(OrderRatingData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getOrderId() {
        return orderId;
    }

    public OrderRatingData getRatingData() {
        return ratingData;
    }

    public boolean hasOrderId() {
        return orderId != null;
    }

    /**
     * Replaces any earlier rating data; null is accepted and stored.
     */
    public void setRatingData(OrderRatingData ratingData) {
        this.ratingData = ratingData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(orderId);
        dest.writeParcelable(ratingData, flags);
    }

    public static final Creator<ThanksStatusData> CREATOR = new Creator<ThanksStatusData>() {
        @Override
        public ThanksStatusData createFromParcel(Parcel in) {
            return new ThanksStatusData(in);
        }

        @Override
        public ThanksStatusData[] newArray(int size) {
            return new ThanksStatusData[size];
        }
    };

}
