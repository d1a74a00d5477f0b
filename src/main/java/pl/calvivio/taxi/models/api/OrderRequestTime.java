/*
 * Holds an order's date and time strings in Parcelable form, so they can be passed through Android
 * parcels. It is built from an OrderTime without the timestamp, and OrderTime has a constructor
 * that rebuilds itself from this class.
 */
package pl.calvivio.taxi.models.api;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderRequestTime implements Parcelable {
    public static final Creator<OrderRequestTime> CREATOR = new Creator<OrderRequestTime>() {
        @Override
        public OrderRequestTime createFromParcel(Parcel in) {
            return new OrderRequestTime(in);
        }

        @Override
        public OrderRequestTime[] newArray(int size) {
            return new OrderRequestTime[size];
        }
    };
    private String date;
    private String time;

    public OrderRequestTime() {
    }

    /**
     * Reads date then time, the same order in which writeToParcel writes them; changing only one
     * side would swap the two values.
     */
    protected OrderRequestTime(Parcel in) {
        date = in.readString();
        time = in.readString();
    }

    /**
     * Package-private, used by OrderRequest.setOrderTime to drop everything but the two strings.
     */
    OrderRequestTime(OrderTime orderTime) {
        this.date = orderTime.getDate();
        this.time = orderTime.getTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Date is written before time, matching the parcel constructor.
        dest.writeString(date);
        dest.writeString(time);
    }
}
