/*
 * Carries a trip's emission figures for the service and for others, the distance, their difference
 * and an info link, as an API response that can also be parcelled. The two percentage getters
 * scale each emission against the other, so the larger one gets 1 and the smaller one its fraction
 * of the larger.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.api.ApiResponse;

import app.support.AppUtils;

public class EmissionsData extends ApiResponse implements Parcelable {

    public static final Creator<EmissionsData> CREATOR = new Creator<EmissionsData>() {
        @Override
        public EmissionsData createFromParcel(Parcel in) {
            return new EmissionsData(in);
        }

        @Override
        public EmissionsData[] newArray(int size) {
            return new EmissionsData[size];
        }
    };

    private float calvivioEmission;
    private float othersEmission;
    private long distance;
    private float emissionDiff;
    private String emissionInfo;

    public EmissionsData() {
    }

    protected EmissionsData(Parcel in) {
        calvivioEmission = in.readFloat();
        othersEmission = in.readFloat();
        distance = in.readLong();
        emissionDiff = in.readFloat();
        emissionInfo = in.readString();
    }

    /**
     * Returns value1 as a share of value2, capped at 1: 50 against 200 gives 0.25 and 200 against
     * 50 gives 1. A zero value1 gives 0, and a zero value2 gives 1, which avoids dividing by zero.
     */
    private float getRelativePercentage(final float value1, final float value2) {
        if (value1 == 0) {
            return 0;
        } else if (value1 >= value2 || value2 == 0) {
            return 1;
        }
        return value1 / value2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getDifference() {
        return emissionDiff;
    }

    public long getDistance() {
        return distance;
    }

    public float getCalvivioEmission() {
        return calvivioEmission;
    }

    public float getCalvivioEmissionPercentage() {
        return getRelativePercentage(calvivioEmission, othersEmission);
    }

    public String getEmissionLink() {
        return emissionInfo;
    }

    public float getOthersEmission() {
        return othersEmission;
    }

    public float getOthersEmissionPercentage() {
        return getRelativePercentage(othersEmission, calvivioEmission);
    }

    public boolean hasEmissionLink() {
        return AppUtils.isNotEmpty(emissionInfo);
    }

    /**
     * Both figures must be strictly positive; a zero on either side counts as no emission data.
     */
    public boolean hasEmissions() {
        return calvivioEmission > 0 && othersEmission > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeFloat(calvivioEmission);
        dest.writeFloat(othersEmission);
        dest.writeLong(distance);
        dest.writeFloat(emissionDiff);
        dest.writeString(emissionInfo);
    }
}
