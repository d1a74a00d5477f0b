/*
 * Holds a loyalty-program response and turns it into display strings: the current discount level,
 * a distance, two optional differences and a table of discount levels. The percentage lookup finds
 * the current level's entry in the table by its id. The formatted-difference methods return an
 * empty string when their value is absent, so callers can check the matching has-method first. The
 * object and its nested level entries pass through an Android Parcel, and each class reads its
 * fields in the same order it writes them.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import pl.calvivio.taxi.models.api.ApiResponse;

public class LoyaltyProgramData extends ApiResponse implements Parcelable {

    /**
     * Shared by this class and DiscountLevel. It keeps up to two decimals and drops trailing
     * zeros, so 10.0 gives "10", 7.5 gives "7.5" and 3.14159 gives "3.14". Separators follow the
     * default locale.
     */
    private static final DecimalFormat PERCENTAGE_FORMAT = new DecimalFormat("#.##");

    private int discountLevel;

    /**
     * Boxed so that an absent value stays null; hasEmissionDiff and the formatter both rely on
     * that.
     */
    private Float emissionDiff;

    private Float nextDiscountDiff;

    private DiscountLevel[] discountLevels;

    private int distance;

    public LoyaltyProgramData() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes, and readValue restores a null Float as
     * null. Only the fields declared in this class travel through the parcel.
     */
    protected LoyaltyProgramData(Parcel in) {
        discountLevel = in.readInt();
        distance = in.readInt();
        emissionDiff = (Float) in.readValue(Float.class.getClassLoader());
        nextDiscountDiff = (Float) in.readValue(Float.class.getClassLoader());
        discountLevels = in.createTypedArray(DiscountLevel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDiscountLevel() {
        return discountLevel;
    }

    /**
     * Returns an empty string, not null, when there is no table or no entry whose id equals the
     * current level.
     */
    public String getDiscountPercentage() {
        DiscountLevel discountLevelData = getDiscountLevelData(discountLevel);
        return discountLevelData != null ? discountLevelData.getPercentValue() : "";
    }

    /**
     * Linear search that returns the first entry with the given id. It returns null when the table
     * is null or nothing matches.
     */
    public DiscountLevel getDiscountLevelData(int discountLevel) {
        if(discountLevels != null)
            for(DiscountLevel discountLevelData : discountLevels) {
                if(discountLevelData.id == discountLevel) {
                    return discountLevelData;
                }
            }
        return null;
    }

    public int getDistance() {
        return distance;
    }

    public String getShortFormattedDiscountDiff() {
        if(nextDiscountDiff != null) {
            // Whole numbers print without decimals and others with two, so 12.0 gives "12" and
            // 12.5 gives "12.50". The decimal separator follows the default locale.
            String format = ((nextDiscountDiff % 1) == 0) ? "%1.0f" : "%1.2f";
            return String.format(format, nextDiscountDiff);
        } else {
            return "";
        }
    }

    public String getShortFormattedEmissionDiff() {
        if(emissionDiff != null) {
            return PERCENTAGE_FORMAT.format(emissionDiff);
        } else {
            return "";
        }
    }

    public boolean hasDiscountDiff() {
        return nextDiscountDiff != null;
    }

    public boolean hasDiscountLevels() {
        return discountLevels != null && discountLevels.length > 0;
    }

    public boolean hasEmissionDiff() {
        return emissionDiff != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discountLevel);
        dest.writeInt(distance);
        dest.writeValue(emissionDiff);
        dest.writeValue(nextDiscountDiff);
        // A null table is written so that createTypedArray reads it back as null.
        dest.writeTypedArray(discountLevels, flags);
    }

    public static final Creator<LoyaltyProgramData> CREATOR = new Creator<LoyaltyProgramData>() {
        @Override
        public LoyaltyProgramData createFromParcel(Parcel in) {
            return new LoyaltyProgramData(in);
        }

        @Override
        public LoyaltyProgramData[] newArray(int size) {
            return new LoyaltyProgramData[size];
        }
    };

    public static class DiscountLevel implements Parcelable {

        private int id;

        private float percentValue;

        public DiscountLevel() {
            super();
        }

        protected DiscountLevel(Parcel in) {
            id = in.readInt();
            percentValue = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPercentValue() {
            return PERCENTAGE_FORMAT.format(percentValue);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeFloat(percentValue);
        }

        public static final Creator<DiscountLevel> CREATOR = new Creator<DiscountLevel>() {
            @Override
            public DiscountLevel createFromParcel(Parcel in) {
                return new DiscountLevel(in);
            }

            @Override
            public DiscountLevel[] newArray(int size) {
                return new DiscountLevel[size];
            }
        };
    }

}
