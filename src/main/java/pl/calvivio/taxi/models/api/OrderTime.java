/*
 * Represents a chosen order time as date and time strings plus a cached timestamp in milliseconds.
 * The timestamp comes from the Calendar constructor or a parcel, or is parsed from the strings on
 * the first getTimestamp call. Every formatting method and isFuture read it through that method.
 * orderTimeEquals compares only the date and time text, case-insensitively.
 */
package pl.calvivio.taxi.models.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import pl.calvivio.taxi.R;

import app.support.AppUtils;

public class OrderTime implements Parcelable {

    public static final Creator<OrderTime> CREATOR = new Creator<OrderTime>() {
        @Override
        public OrderTime createFromParcel(Parcel in) {
            return new OrderTime(in);
        }

        @Override
        public OrderTime[] newArray(int size) {
            return new OrderTime[size];
        }
    };
    /**
     * Compared with AppUtils.formatDate output in the tomorrow check, so it must use that format
     * to match.
     */
    private final String date;
    private final String time;
    /**
     * A Long so that unknown (null) can be told apart from a real value; it is filled lazily.
     */
    private Long timestamp;

    protected OrderTime(Parcel in) {
        date = in.readString();
        time = in.readString();
        // readValue with a class loader pairs with writeValue, so a null timestamp stays null
        // across a parcel.
        timestamp = (Long)in.readValue(Long.class.getClassLoader());
    }

    /**
     * Leaves timestamp null, so the first getTimestamp call parses these strings.
     */
    public OrderTime(String date, String time) {
        this.date = date;
        this.time = time;
    }

    /**
     * Fills all three fields from one Calendar, so no parsing is needed later.
     */
    public OrderTime(Calendar cal) {
        date = AppUtils.formatDate(cal);
        time = AppUtils.formatTime(cal);
        timestamp = cal.getTimeInMillis();
    }

    /**
     * The timestamp is not carried over and is parsed on demand.
     */
    public OrderTime(OrderRequestTime time) {
        date = time.getDate();
        this.time = time.getTime();
    }

    /**
     * Compares text, not instants: it adds one calendar day to the current time, formats it and
     * matches it against date, ignoring case.
     */
    private boolean isSetToTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return AppUtils.formatDate(tomorrow).equalsIgnoreCase(date);
    }

    /**
     * Two nulls are equal and a single null is not. Timestamps are ignored, so objects built from
     * the same strings match even if only one has a cached value.
     */
    public static boolean orderTimeEquals(OrderTime time1, OrderTime time2) {
        return (time1 == null && time2 == null)
                || (time1 != null && time2 != null
                && AppUtils.equalsIgnoreCaseNullSafe(time1.date, time2.date)
                && AppUtils.equalsIgnoreCaseNullSafe(time1.time, time2.time));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    /**
     * Fills label_cab_order_time with the medium date and the time of day, both taken from the
     * same timestamp.
     */
    public String getFormattedDriveValue(Context context) {
        final long timestamp = getTimestamp();
        return context.getString(R.string.label_cab_order_time,
                AppUtils.formatMediumDate(context, timestamp),
                AppUtils.formatTimeOfDay(context, timestamp));
    }

    public String getFormattedTime(Context context) {
        return AppUtils.formatTimeOfDay(context, getTimestamp());
    }

    public String getFormattedValue(Context context) {
        // Adds the localized tomorrow word only for next-day orders; any other date gives just the
        // time of day.
        return getTomorrowText(context) + AppUtils.formatTimeOfDay(context, getTimestamp());
    }

    public String getTime() {
        return time;
    }

    public long getTimestamp() {
        // Parses once and caches the result; date and time are final, so the cached value cannot
        // go stale.
        if (timestamp == null) {
            timestamp = AppUtils.parseDateTimeMillis(date, time);
        }
        return timestamp;
    }

    public String getTomorrowText(Context context) {
        // Returns an empty string rather than null so it can be concatenated directly.
        return isSetToTomorrow() ? context.getString(R.string.label_tomorrow) + " " : "";
    }

    public boolean hasDateTime() {
        return AppUtils.isNotEmpty(date) && AppUtils.isNotEmpty(time);
    }

    public boolean isDefined() {
        return AppUtils.isNotEmpty(date) && AppUtils.isNotEmpty(time);
    }

    /**
     * True only when both strings are present and the time lies more than buffer milliseconds
     * ahead; for example, a buffer of 60000 needs more than one minute beyond now.
     */
    public boolean isFuture(long buffer) {
        return isDefined() && (getTimestamp() - System.currentTimeMillis()) > buffer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        // writeValue keeps a null timestamp null after unparcelling, so it is parsed lazily again.
        dest.writeValue(timestamp);
    }
}
