/*
 * Holds what an authorization screen needs about one payment and carries it through a Parcel. The
 * public constructor wraps each optional string and the parameter map in Maybe, so absent values
 * are empty Maybes instead of nulls. writeToParcel turns them back into nulls. The Parcel
 * constructor reads the fields back in the same order and passes them through the public
 * constructor, which wraps them again. The nested Builder only declares public slots for part of
 * these values.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.HashMap;
import java.util.Map;

/**
 * What an authorization step needs to know about the payment it authorizes.
 */
public final class AuthorizationDetails implements Parcelable {

    /**
     * Stored as given, not wrapped, because it is written with writeSerializable.
     */
    public final OrderPaymentResult.PaymentAuthorization paymentAuthorization;
    public final Maybe<String> redirectUri;
    public final String paymentId;
    public final Maybe<String> successRedirectUrl;
    public final Maybe<String> errorRedirectUrl;
    public final Maybe<String> continueUrl;
    public final Maybe<Map<String, String>> postParameters;
    public final Maybe<String> orderId;
    public final Maybe<String> extOrderId;

    /**
     * Any argument may be null; every argument except paymentAuthorization and paymentId goes
     * through Maybe.fromNullable, so a null becomes an empty Maybe.
     */
    public AuthorizationDetails(OrderPaymentResult.PaymentAuthorization paymentAuthorization, String redirectUri,
                                String paymentId, String successRedirectUrl, String errorRedirectUrl,
                                String continueUrl, Map<String, String> postParameters, String orderId,
                                String extOrderId) {
        this.paymentAuthorization = paymentAuthorization;
        this.redirectUri = Maybe.fromNullable(redirectUri);
        this.paymentId = paymentId;
        this.successRedirectUrl = Maybe.fromNullable(successRedirectUrl);
        this.errorRedirectUrl = Maybe.fromNullable(errorRedirectUrl);
        this.continueUrl = Maybe.fromNullable(continueUrl);
        this.postParameters = Maybe.fromNullable(postParameters);
        this.orderId = Maybe.fromNullable(orderId);
        this.extOrderId = Maybe.fromNullable(extOrderId);
    }

    /**
     * readHashMap returns a raw HashMap that is handed on as Map<String, String>, hence the
     * unchecked warning.
     */
    @SuppressWarnings("unchecked")
    private AuthorizationDetails(Parcel in) {
        // Reads in exactly the order writeToParcel writes: the authorization, redirectUri,
        // paymentId, the success, error and continue URLs, the map, orderId and extOrderId.
        // Changing the order on only one side breaks unparcelling.
        this((OrderPaymentResult.PaymentAuthorization) in.readSerializable(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readHashMap(String.class.getClassLoader()),
                in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(paymentAuthorization);
        dest.writeString(redirectUri.orNull());
        dest.writeString(paymentId);
        dest.writeString(successRedirectUrl.orNull());
        dest.writeString(errorRedirectUrl.orNull());
        dest.writeString(continueUrl.orNull());
        // An empty map Maybe is written as null. readHashMap then yields null, and the constructor
        // turns it back into an empty Maybe.
        dest.writeMap(postParameters.isPresent() ? new HashMap<String, String>(postParameters.get()) : null);
        dest.writeString(orderId.orNull());
        dest.writeString(extOrderId.orNull());
    }

    public static final Creator<AuthorizationDetails> CREATOR = new Creator<AuthorizationDetails>() {
        @Override
        public AuthorizationDetails createFromParcel(Parcel source) {
            return new AuthorizationDetails(source);
        }

        @Override
        public AuthorizationDetails[] newArray(int size) {
            return new AuthorizationDetails[size];
        }
    };

    /**
     * Public mutable holder for part of the details; the optional values are already typed as
     * Maybe.
     */
    public static final class Builder {
        public OrderPaymentResult.PaymentAuthorization authorization;
        public Maybe<String> continueUrl;
        public Maybe<String> errorRedirectUrl;
        public Maybe<String> successRedirectUrl;
        public Maybe<String> redirectUri;
        public String paymentId;
        public Maybe<String> orderId;
        public Maybe<String> extOrderId;
    }
}
