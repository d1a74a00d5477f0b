/*
 * Authorization event that asks for the card's CVV. All of its state and parcelling come from
 * AuthorizationEvent. CREATOR rebuilds it through the private Parcel constructor, so an event read
 * from a Parcel comes back as this subclass.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

/**
 * Asks for the card's CVV.
 */
public final class CvvAuthorizationEvent extends AuthorizationEvent {

    public CvvAuthorizationEvent(AuthorizationDetails authorizationDetails) {
        super(authorizationDetails);
    }

    /**
     * Called only from CREATOR.
     */
    private CvvAuthorizationEvent(Parcel in) {
        super(in);
    }

    public static final Creator<CvvAuthorizationEvent> CREATOR = new Creator<CvvAuthorizationEvent>() {
        @Override
        public CvvAuthorizationEvent createFromParcel(Parcel source) {
            return new CvvAuthorizationEvent(source);
        }

        @Override
        public CvvAuthorizationEvent[] newArray(int size) {
            return new CvvAuthorizationEvent[size];
        }
    };
}
