/*
 * Carries the ride's billing details: whether the ride is private or business, plus two optional
 * codes. getDescription builds a localized one-line summary from these values. The object moves
 * between Android components as a Parcelable.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.R;

import app.support.AppUtils;

public class OrderAdditionalInfo implements Parcelable {

    public static final Parcelable.Creator<OrderAdditionalInfo> CREATOR
            = new Parcelable.Creator<OrderAdditionalInfo>() {
        public OrderAdditionalInfo createFromParcel(Parcel in) {
            return new OrderAdditionalInfo(in);
        }

        public OrderAdditionalInfo[] newArray(int size) {
            return new OrderAdditionalInfo[size];
        }
    };

    private String code1, code2;
    /**
     * Stored as an int; isPrivate treats any positive value as private, while getDescription shows
     * the private label only for exactly 1.
     */
    private int privateRide;

    public OrderAdditionalInfo() {
    }

    public OrderAdditionalInfo(int privateRide, String code1, String code2) {
        this.privateRide = privateRide;
        this.code1 = code1;
        this.code2 = code2;
    }

    /**
     * Reads privateRide, code1, code2 in the same order writeToParcel writes them.
     */
    protected OrderAdditionalInfo(Parcel in) {
        privateRide = in.readInt();
        code1 = in.readString();
        code2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(privateRide);
        dest.writeString(code1);
        dest.writeString(code2);
    }

    public String getCode1() {
        return code1;
    }

    public String getCode2() {
        return code2;
    }

    /**
     * Codes are appended only when privateRide is exactly 0, and each non-empty code adds its own
     * labeled part, e.g. code1 "X" with an empty code2 gives the business label, then ", ", the
     * code 1 label, ": X".
     */
    public String getDescription(Context context) {
        String description;
        description = context.getString(privateRide == 1
                ? R.string.label_private
                : R.string.label_business);

        if (privateRide == 0) {
            if (AppUtils.isNotEmpty(code1)) {
                description += ", " + context.getString(R.string.label_code_1) + ": " + code1;
            }

            if (AppUtils.isNotEmpty(code2)) {
                description += ", " + context.getString(R.string.label_code_2) + ": " + code2;
            }
        }

        return description;
    }

    public boolean isPrivate() {
        return privateRide > 0;
    }

}
