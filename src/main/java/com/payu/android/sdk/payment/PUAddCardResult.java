/*
 * Packs the result of adding a card into a Parcel so it can travel between activities: the token,
 * masked number, brand and whether the card is remembered.
 */
package com.payu.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The card added for the merchant: its token, masked number and brand.
 */
public class PUAddCardResult implements Parcelable {

    private final String cardToken;
    private final String maskedNumber;
    private final String cardBrand;
    private final boolean rememberCard;

    public PUAddCardResult(String cardToken, String maskedNumber, String cardBrand, boolean rememberCard) {
        this.cardToken = cardToken;
        this.maskedNumber = maskedNumber;
        this.cardBrand = cardBrand;
        this.rememberCard = rememberCard;
    }

    /**
     * The fields are read back in the same order writeToParcel writes them, and the flag is
     * restored from the int 1 or 0 written for it; changing the order on one side only would shift
     * every later field.
     */
    private PUAddCardResult(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt() == 1);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardToken);
        dest.writeString(maskedNumber);
        dest.writeString(cardBrand);
        // A boolean is written as an int: true becomes 1 and false becomes 0.
        dest.writeInt(rememberCard ? 1 : 0);
    }

    /**
     * Android finds this factory through the public static field named CREATOR when it unparcels
     * the class.
     */
    public static final Creator<PUAddCardResult> CREATOR = new Creator<PUAddCardResult>() {
        @Override
        public PUAddCardResult createFromParcel(Parcel source) {
            return new PUAddCardResult(source);
        }

        @Override
        public PUAddCardResult[] newArray(int size) {
            return new PUAddCardResult[size];
        }
    };
}
