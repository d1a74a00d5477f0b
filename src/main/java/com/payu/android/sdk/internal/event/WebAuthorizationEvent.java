/*
 * Authorization event that asks for authorization on the payment server's web page. It adds
 * nothing to AuthorizationEvent's state or parcelling. CREATOR rebuilds it through the private
 * Parcel constructor, so an unparcelled event keeps this subclass.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

/**
 * Asks for authorization on the payment server's web page.
 */
public final class WebAuthorizationEvent extends AuthorizationEvent {

    public WebAuthorizationEvent(AuthorizationDetails authorizationDetails) {
        super(authorizationDetails);
    }

    /**
     * Called only from CREATOR.
     */
    private WebAuthorizationEvent(Parcel in) {
        super(in);
    }

    public static final Creator<WebAuthorizationEvent> CREATOR = new Creator<WebAuthorizationEvent>() {
        @Override
        public WebAuthorizationEvent createFromParcel(Parcel source) {
            return new WebAuthorizationEvent(source);
        }

        @Override
        public WebAuthorizationEvent[] newArray(int size) {
            return new WebAuthorizationEvent[size];
        }
    };
}
