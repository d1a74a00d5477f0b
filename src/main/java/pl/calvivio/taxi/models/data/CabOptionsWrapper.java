/*
 * Keeps the passenger's chosen cab options as five flags and converts them to and from the numeric
 * option codes the server uses in Cab. getOptions yields codes for matching against a cab's
 * options, and setOptions rebuilds the flags from such codes. getOptionsText turns the same flags
 * into a localized, comma-joined label. The object moves between Android components as a
 * Parcelable, with one byte per flag.
 */
package pl.calvivio.taxi.models.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Vector;

import pl.calvivio.taxi.R;

public class CabOptionsWrapper implements Parcelable {

    /**
     * Server option codes; they are not in flag order, so the mapping lives only in getOptions and
     * setOptions.
     */
    public static final int OPTION_COMBI = 1;
    public static final int OPTION_VAN = 4;
    public static final int OPTION_BOOSTER_SEAT_SMALL = 2;
    public static final int OPTION_BOOSTER_SEAT_BIG = 3;
    public static final int OPTION_PREMIUM = 7;

    public static final Parcelable.Creator<CabOptionsWrapper> CREATOR = new Parcelable.Creator<CabOptionsWrapper>() {
        @Override
        public CabOptionsWrapper createFromParcel(Parcel in) {
            return new CabOptionsWrapper(in);
        }

        @Override
        public CabOptionsWrapper[] newArray(int size) {
            return new CabOptionsWrapper[size];
        }
    };

    private boolean combi = false;
    private boolean van = false;
    private boolean boosterSeatSmall = false;
    private boolean boosterSeatBig = false;
    private boolean premium = false;

    public CabOptionsWrapper() {
    }

    /**
     * Reads one byte per flag in the same order writeToParcel writes them; any non-zero byte means
     * selected.
     */
    protected CabOptionsWrapper(Parcel in) {
        combi = in.readByte() != 0;
        van = in.readByte() != 0;
        boosterSeatSmall = in.readByte() != 0;
        boosterSeatBig = in.readByte() != 0;
        premium = in.readByte() != 0;
    }

    public CabOptionsWrapper(int[] options) {
        setOptions(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (combi ? 1 : 0));
        dest.writeByte((byte) (van ? 1 : 0));
        dest.writeByte((byte) (boosterSeatSmall ? 1 : 0));
        dest.writeByte((byte) (boosterSeatBig ? 1 : 0));
        dest.writeByte((byte) (premium ? 1 : 0));
    }

    /**
     * Codes come out in the fixed order combi, van, small seat, big seat, premium, so combi plus
     * premium gives [1, 7]; no selection gives an empty array, not null.
     */
    public int[] getOptions() {
        Vector<Integer> options = new Vector<>();

        if (combi) {
            options.add(OPTION_COMBI);
        }
        if (van) {
            options.add(OPTION_VAN);
        }
        if (boosterSeatSmall) {
            options.add(OPTION_BOOSTER_SEAT_SMALL);
        }
        if (boosterSeatBig) {
            options.add(OPTION_BOOSTER_SEAT_BIG);
        }
        if (premium) {
            options.add(OPTION_PREMIUM);
        }

        int count = options.size();
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = options.get(i);
        }
        return array;
    }

    /**
     * Labels follow a different order from getOptions, with premium before the booster seats; when
     * nothing is selected the given string resource is returned instead of an empty string.
     */
    public String getOptionsText(Context context, int emptyValueResource) {
        Vector<String> options = new Vector<>();

        if (combi) {
            options.add(context.getString(R.string.label_combi));
        }
        if (van) {
            options.add(context.getString(R.string.label_van));
        }
        if (premium) {
            options.add(context.getString(R.string.label_premium));
        }
        if (boosterSeatSmall) {
            options.add(context.getString(R.string.label_booster_seat_small));
        }
        if (boosterSeatBig) {
            options.add(context.getString(R.string.label_booster_seat_big));
        }

        return options.isEmpty() ? context.getString(emptyValueResource) : TextUtils.join(", ", options);
    }

    public boolean isBoosterSeatBigSelected() {
        return boosterSeatBig;
    }

    public boolean isBoosterSeatSmallSelected() {
        return boosterSeatSmall;
    }

    public boolean isCombiSelected() {
        return combi;
    }

    public boolean isPremiumSelected() {
        return premium;
    }

    public boolean isVanSelected() {
        return van;
    }

    public boolean optionsEnabled() {
        return combi || van || boosterSeatSmall || boosterSeatBig || premium;
    }

    public void setBoosterSeatBig(boolean enabled) {
        boosterSeatBig = enabled;
    }

    public void setBoosterSeatSmall(boolean enabled) {
        boosterSeatSmall = enabled;
    }

    public void setCombi(boolean combi) {
        this.combi = combi;
    }

    /**
     * All flags are cleared first, so the result reflects only the given codes; null leaves
     * everything off, unknown codes are ignored and repeated codes have no extra effect.
     */
    public void setOptions(int[] options) {
        combi = van = boosterSeatSmall = boosterSeatBig = premium = false;

        if (options != null) {
            for (int option : options) {
                switch (option) {
                    case OPTION_COMBI:
                        combi = true;
                        break;
                    case OPTION_VAN:
                        van = true;
                        break;
                    case OPTION_BOOSTER_SEAT_SMALL:
                        boosterSeatSmall = true;
                        break;
                    case OPTION_BOOSTER_SEAT_BIG:
                        boosterSeatBig = true;
                        break;
                    case OPTION_PREMIUM:
                        premium = true;
                        break;
                }
            }
        }
    }

    public void setPremium(boolean enabled) {
        premium = enabled;
    }
}
