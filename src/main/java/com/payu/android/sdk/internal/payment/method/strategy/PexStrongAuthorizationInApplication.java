/*
 * Authorization event that carries the inherited details plus the processingEvent string, which
 * names where the bank's application is opened. The parcel holds the inherited details first and
 * processingEvent after them, and the Parcel constructor reads them in that same order.
 */
package com.payu.android.sdk.internal.payment.method.strategy;

import android.os.Parcel;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

/**
 * Asks for authorization in the bank's application, opened at processingEvent.
 */
public final class PexStrongAuthorizationInApplication extends AuthorizationEvent {

    public final String processingEvent;

    public PexStrongAuthorizationInApplication(AuthorizationDetails authorizationDetails, String processingEvent) {
        super(authorizationDetails);
        this.processingEvent = processingEvent;
    }

    private PexStrongAuthorizationInApplication(Parcel in) {
        super(in);
        // Must be read after super(in), because writeToParcel writes it after the superclass part.
        this.processingEvent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first to match the Parcel constructor's order.
        super.writeToParcel(dest, flags);
        dest.writeString(processingEvent);
    }

    public static final Creator<PexStrongAuthorizationInApplication> CREATOR = new Creator<PexStrongAuthorizationInApplication>() {
        @Override
        public PexStrongAuthorizationInApplication createFromParcel(Parcel source) {
            return new PexStrongAuthorizationInApplication(source);
        }

        @Override
        public PexStrongAuthorizationInApplication[] newArray(int size) {
            return new PexStrongAuthorizationInApplication[size];
        }
    };
}
