/*
 * Carries a response with an array of promotions and a flag saying whether a new code may be
 * added, and makes both passable through a Parcel.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.models.api.ApiResponse;
import pl.calvivio.taxi.models.data.Promotion;

public class PromotionsData extends ApiResponse implements Parcelable {

    private Promotion[] promos;

    /**
     * Boxed, so it can be null; canAddNewCode treats null like false.
     */
    private Boolean addNewCode;

    public PromotionsData() {
        super();
    }

    /**
     * Reads the promotions and then the flag, the same order writeToParcel uses; a null array
     * reads back as null.
     */
    protected PromotionsData(Parcel in) {
        promos = in.createTypedArray(Promotion.CREATOR);
        addNewCode = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public boolean canAddNewCode() {
        return addNewCode != null && addNewCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Promotion[] getPromotions() {
        return promos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(promos, flags);
        dest.writeValue(addNewCode);
    }

    public static final Creator<PromotionsData> CREATOR = new Creator<PromotionsData>() {
        @Override
        public PromotionsData createFromParcel(Parcel in) {
            return new PromotionsData(in);
        }

        @Override
        public PromotionsData[] newArray(int size) {
            return new PromotionsData[size];
        }
    };

}
