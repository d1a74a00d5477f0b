/*
 * Holds one promotion offer, formats its value and dates for display, orders offers newest first
 * and passes them between Android components in a Parcel. The display methods take a Context
 * because their labels come from app resources and date formatting goes through AppUtils. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.R;

import app.support.AppUtils;

public class Promotion implements Parcelable, Comparable<Promotion> {

    /**
     * These are codes for valueType; any value other than VALUE_TYPE_CASH, including null, is
     * shown as a percentage.
     */
    private static final int VALUE_TYPE_PERCENTAGE = 0;
    private static final int VALUE_TYPE_CASH = 1;

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * Sorts by fromDate descending using plain string comparison, so the order is chronological
     * only if every date shares one sortable text format. A null date sorts before any set date.
     * Ties fall back to name in ascending order, again with null first.
     */
    @Override
    public int compareTo(Promotion item) {
        int result;
        if (fromDate != null && item.fromDate != null) {
            result = fromDate.compareTo(item.fromDate) * (-1);
        } else {
            result = fromDate == item.fromDate ? 0 : (fromDate != null ? 1 : -1);
        }

        if (result == 0) {
            if (name != null && item.name != null) {
                result = name.compareTo(item.name);
            } else {
                result = name == item.name ? 0 : (name != null ? 1 : -1);
            }
        }

        return result;
    }

    private String name;
    private String promoDescription;
    private Integer value;
    private Integer valueType;
    private String promoCode;
    private String fromDate;
    private String toDate;
    private Boolean available;

    public String getFormattedDateFrom(Context context) {
        return AppUtils.formatDateString(context, fromDate);
    }

    public String getFormattedDateTo(Context context) {
        return AppUtils.formatDateString(context, toDate);
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getShortDescription(Context context) {
        return getFormattedValue(context)
            + " " + promoCode;
    }

    /**
     * Cash values are stored in hundredths, so 1250 gives 12.50 and any value of zero or less
     * gives 0.00. A null cash value shows the fee filler label instead. The percentage branch
     * passes the integer value, or 0 when it is null. String.format uses the default locale, so
     * the decimal separator may be a comma.
     */
    public String getFormattedValue(Context context) {
        return valueType != null && valueType == VALUE_TYPE_CASH
            ? context.getString(R.string.label_transport_fee_format,
            value != null
                ? String.format("%1.2f", value > 0 ? value.floatValue() / 100 : 0)
                : context.getString(R.string.label_transport_fee_filler))
            : context.getString(R.string.label_promotion_percentage_value,
            value != null ? value.intValue() : 0);
    }

    public boolean isAvailable() {
        return available != null && available;
    }

    public String getName() {
        return name;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nullable wrapper fields go through writeValue so that null survives the round trip; this
     * write order is the contract the Parcel constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.promoDescription);
        dest.writeValue(this.value);
        dest.writeValue(this.valueType);
        dest.writeString(this.promoCode);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeValue(this.available);
    }

    public Promotion() {
    }

    protected Promotion(Parcel in) {
        this.name = in.readString();
        this.promoDescription = in.readString();
        this.value = (Integer) in.readValue(Integer.class.getClassLoader());
        this.valueType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.promoCode = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.available = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
