/*
 * Holds a card token and a card name as a Gson-mapped model that can also travel between Android
 * components as a Parcelable. Instances come from the no-arg constructor, from a Parcel through
 * CREATOR, or from a CardAssignmentDraft, whose build copies all three fields. Only the two
 * strings cross a Parcel, so selected is false after unparceling.
 */
package com.payu.android.sdk.internal.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.HashUtil;
import com.google.gson.annotations.SerializedName;

public class CardAssignment implements Parcelable {
    @SerializedName(value = "oneTimeCardToken")
    public String oneTimeCardToken;
    @SerializedName(value = "cardName")
    public String cardName;
    /**
     * Gson skips this flag because it is transient, yet equals and hashCode still compare it. Two
     * assignments with the same token and name therefore differ when only one of them is selected.
     */
    public transient boolean selected;

    public CardAssignment() {
    }

    /**
     * Reads the token first and then the name, the same order that writeToParcel writes them.
     */
    public CardAssignment(Parcel source) {
        oneTimeCardToken = source.readString();
        cardName = source.readString();
    }

    private CardAssignment(CardAssignmentDraft draft) {
        this.oneTimeCardToken = draft.oneTimeCardToken;
        this.cardName = draft.cardName;
        this.selected = draft.selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CardAssignment that = (CardAssignment) o;

        return HashUtil.equal(oneTimeCardToken, that.oneTimeCardToken) && HashUtil.equal(cardName, that.cardName) && HashUtil.equal(selected, that.selected);
    }

    @Override
    public int hashCode() {
        return HashUtil.hashCode(oneTimeCardToken, cardName, selected);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oneTimeCardToken);
        dest.writeString(this.cardName);
    }

    public static final Creator<CardAssignment> CREATOR = new Creator<CardAssignment>() {
        @SuppressWarnings({"RefusedBequest"})
        public CardAssignment createFromParcel(Parcel source) {
            return new CardAssignment(source);
        }

        @SuppressWarnings({"RefusedBequest"})
        public CardAssignment[] newArray(int size) {
            return new CardAssignment[size];
        }
    };

    /**
     * A mutable holder that is filled field by field; build hands it to the private constructor,
     * which copies selected as well.
     */
    public static final class CardAssignmentDraft {
        public String oneTimeCardToken;
        public String cardName;
        public boolean selected;

        public CardAssignment build() {
            return new CardAssignment(this);
        }
    }
}
