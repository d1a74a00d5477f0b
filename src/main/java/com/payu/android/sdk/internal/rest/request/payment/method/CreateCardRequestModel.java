/*
 * Carries the card form data for both card-creation requests and turns it into the API body with
 * toRequestBody. It can travel between Android components as a Parcelable, where writeToParcel and
 * the private parcel constructor must use the same field order. equals and hashCode cover all
 * seven fields, rememberCard included.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CardRequest;
import com.payu.android.sdk.internal.HashUtil;

public class CreateCardRequestModel implements Parcelable {

    private String cardNumber;

    private String holderName;

    private String expiryDate;

    private String cvv;

    /**
     * Package-private so the requests here can read rememberCard and token, and so
     * CreateCardRequest can overwrite userId.
     */
    boolean rememberCard;

    String userId;

    String token;

    /**
     * Parameters come in a different order from the fields, holder name first and card number
     * third, so callers must pass arguments by this signature.
     */
    public CreateCardRequestModel(String holderName,
                                  String expiryDate,
                                  String cardNumber,
                                  String cvv,
                                  boolean rememberCard,
                                  String userId,
                                  String token) {
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.rememberCard = rememberCard;
        this.userId = userId;
        this.token = token;
    }

    /**
     * Reads in exactly the order writeToParcel writes, holderName, expiryDate, cardNumber, cvv,
     * flag, userId, token; reordering either side shifts every later value.
     */
    private CreateCardRequestModel(Parcel parcel) {
        holderName = parcel.readString();
        expiryDate = parcel.readString();
        cardNumber = parcel.readString();
        cvv = parcel.readString();
        // Any stored int other than 1 reads as false; writeToParcel only ever writes 0 or 1.
        rememberCard = parcel.readInt() == 1;
        userId = parcel.readString();
        token = parcel.readString();
    }

    public static final class CardDetails {

        public String holderName;

        public String expiryDate;

        public String cardNumber;

        public String cvv;

        public boolean rememberCard = false;

        public String userId;

        public String token;
    }

    public final CardRequest.CardRequestBody toRequestBody() {
        // The token is left out of the API body; only holder, number, expiry, cvv, userId and the
        // remember flag are sent.
        return new CardRequest.CardRequestBody(
                new CardRequest.CardInfo(holderName, cardNumber, expiryDate, cvv),
                userId,
                rememberCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(holderName);
        dest.writeString(expiryDate);
        dest.writeString(cardNumber);
        dest.writeString(cvv);
        // conversion of boolean
        dest.writeInt(rememberCard ? 1 : 0);
        dest.writeString(userId);
        dest.writeString(token);
    }

    public static final Creator<CreateCardRequestModel> CREATOR =
            new Creator() {
                @Override
                public Object createFromParcel(Parcel source) {
                    return new CreateCardRequestModel(source);
                }

                @Override
                public Object[] newArray(int size) {
                    return new CreateCardRequestModel[size];
                }
            };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreateCardRequestModel that = (CreateCardRequestModel) o;

        // The boolean is boxed so the same HashUtil.equal helper handles every field.
        return HashUtil.equal(cardNumber, that.cardNumber)
                && HashUtil.equal(holderName, that.holderName)
                && HashUtil.equal(expiryDate, that.expiryDate)
                && HashUtil.equal(cvv, that.cvv)
                && HashUtil.equal(Boolean.valueOf(rememberCard), Boolean.valueOf(that.rememberCard))
                && HashUtil.equal(userId, that.userId)
                && HashUtil.equal(token, that.token);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal models produce equal hashes.
        return HashUtil.hash(cardNumber, holderName, expiryDate, cvv, Boolean.valueOf(rememberCard), userId, token);
    }
}
