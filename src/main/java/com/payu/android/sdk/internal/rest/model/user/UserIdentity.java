/*
 * Carries a user's email and merchant POS id as a Gson-mapped Parcelable. writeToParcel writes the
 * email and then merchantPosId, and the private Parcel constructor, reached through CREATOR, reads
 * them back in that order.
 */
package com.payu.android.sdk.internal.rest.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserIdentity implements Parcelable {

    @SerializedName(value = "email")
    public String email;
    @SerializedName(value = "merchantPosId")
    public String merchantPosId;

    /**
     * Private, so parcels become instances only through CREATOR.
     */
    private UserIdentity(Parcel source) {
        email = source.readString();
        merchantPosId = source.readString();
    }

    public UserIdentity(String email, String merchantPosId) {
        this.email = email;
        this.merchantPosId = merchantPosId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(merchantPosId);
    }

    public static final Creator<UserIdentity> CREATOR = new Creator<UserIdentity>() {
        @SuppressWarnings("RefusedBequest")
        @Override
        public UserIdentity createFromParcel(Parcel source) {
            return new UserIdentity(source);
        }

        @SuppressWarnings("RefusedBequest")
        @Override
        public UserIdentity[] newArray(int size) {
            return new UserIdentity[size];
        }
    };
}
