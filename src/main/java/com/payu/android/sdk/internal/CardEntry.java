/*
 * Pairs a stored card with the location it is filed under. Gson writes both fields into the saved
 * card list, and equality and hashing cover both fields.
 */
package com.payu.android.sdk.internal;

import com.google.gson.annotations.SerializedName;

final class CardEntry {

    /**
     * The JSON keys "card" and "location" are what saved data holds; changing them leaves these
     * fields null when older saved lists are read.
     */
    @SerializedName("card")
    CardAssignmentResult card;
    @SerializedName("location")
    CardLocation location;

    public CardEntry(final CardAssignmentResult anCard, final CardLocation aLocation) {
        super();
        card = anCard;
        location = aLocation;
    }

    @Override
    public boolean equals(final Object object) {

        if (this == object) {
            return true;
        }
        if ((object == null) || (getClass() != object.getClass())) {
            return false;
        }
        CardEntry another = (CardEntry) object;
        return HashUtil.equal(this.card, another.card)
                && HashUtil.equal(this.location, another.location);
    }

    @Override
    public int hashCode() {
        return HashUtil.hashAll(new Object[] {card, location});
    }

    enum CardLocation {
        PAYU, MERCHANT, USER
    }
}
