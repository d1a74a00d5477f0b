/*
 * Describes a dialog's content as resource ids and strings so it can be passed on as a Parcelable
 * and rebuilt later. Button and text resources use -1 to mean absent. Every constructor except the
 * Parcel one chains down to the (tag, placeholderRes, policy) form, which picks the buttons from
 * the policy; the String-text constructors then set text and leave textRes at -1. The setButtons
 * overloads replace the whole button set afterwards, and extra can carry a Cab along with the
 * dialog.
 */
package pl.calvivio.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Cab;

/**
 * Containing different dialog contents
 */
public class DialogDefinition implements Parcelable {

    public static final Parcelable.Creator<DialogDefinition> CREATOR = new Parcelable.Creator<DialogDefinition>() {
        @Override
        public DialogDefinition createFromParcel(Parcel in) {
            return new DialogDefinition(in);
        }

        @Override
        public DialogDefinition[] newArray(int size) {
            return new DialogDefinition[size];
        }
    };

    private static final String CONFIRMATION_TAG = "DefaultConfirmationDialog";

    /**
     * Button fields hold string resource ids, -1 meaning the button is hidden.
     */
    public int negativeButton;
    public int neutralButton;
    public boolean cancelable;
    public boolean redPositiveButton;
    public int positiveButton;
    public int textRes;
    public Cab extra;
    public String tag = "";
    /**
     * Boxed so it can be null; -1 is the default when no title is set.
     */
    public Integer title = -1;
    public String text = null;

    /**
     * Uses the default confirmation tag with the single OK button.
     */
    public DialogDefinition(final int placeholderRes) {
        this(CONFIRMATION_TAG, placeholderRes);
    }

    /**
     * The defaults set first are all overwritten by reads that follow the writeToParcel order
     * exactly.
     */
    protected DialogDefinition(Parcel in) {
        negativeButton = -1;
        neutralButton = -1;
        cancelable = true;
        positiveButton = -1;
        textRes = -1;
        redPositiveButton = false;
        tag = in.readString();
        title = (Integer) in.readValue(Integer.class.getClassLoader());
        text = in.readString();
        textRes = in.readInt();
        positiveButton = in.readInt();
        negativeButton = in.readInt();
        neutralButton = in.readInt();
        cancelable = in.readByte() != 0;
        redPositiveButton = in.readByte() != 0;
        extra = in.readParcelable(Cab.class.getClassLoader());
    }

    public DialogDefinition(final String text) {
        this(CONFIRMATION_TAG, -1);
        this.text = text;
    }

    public DialogDefinition(final String tag, final int placeholderRes) {
        // Policy 1 gives the single OK button.
        this(tag, placeholderRes, 1);
    }

    /**
     * @param policy 2 shows yes/no buttons, any other value a single OK button
     */
    public DialogDefinition(final String tag, final int placeholderRes, final int policy) {
        negativeButton = -1;
        neutralButton = -1;
        cancelable = true;
        positiveButton = -1;
        redPositiveButton = false;
        this.tag = tag;
        this.textRes = placeholderRes;
        if (policy == 2) {
            negativeButton = R.string.button_no;
            positiveButton = R.string.button_yes;
        } else {
            // The lone OK sits in the negative slot, leaving the positive one empty.
            negativeButton = R.string.button_ok;
            positiveButton = -1;
        }
        neutralButton = -1;
    }

    /**
     * Text given as a string takes the place of resource text, which stays -1.
     */
    public DialogDefinition(final String tag, final String text) {
        this(tag, -1);
        this.text = text;
    }

    public DialogDefinition(final String tag, final String text, final int policy) {
        this(tag, -1, policy);
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Parcelable getExtra() {
        return extra;
    }

    /**
     * Buttons not passed are reset to -1 in each overload, so an earlier policy choice is fully
     * replaced.
     */
    public void setButtons(final int positiveButton) {
        this.negativeButton = -1;
        this.neutralButton = -1;
        this.positiveButton = positiveButton;
    }

    public void setButtons(final int negativeButton, final int positiveButton) {
        this.negativeButton = negativeButton;
        this.neutralButton = -1;
        this.positiveButton = positiveButton;
    }

    public void setButtons(final int negativeButton, final int neutralButton, final int positiveButton) {
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
    }

    public void setExtra(final Cab extra) {
        this.extra = extra;
    }

    public void setRedPositiveButton() {
        this.redPositiveButton = true;
    }

    public void setTitle(final Integer title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        // writeValue keeps a null title intact; the Parcel constructor must read in this same
        // sequence.
        dest.writeValue(title);
        dest.writeString(text);
        dest.writeInt(textRes);
        dest.writeInt(positiveButton);
        dest.writeInt(negativeButton);
        dest.writeInt(neutralButton);
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeByte((byte) (redPositiveButton ? 1 : 0));
        dest.writeParcelable(extra, flags);
    }
}
