package com.payu.android.sdk.internal.payment.authorization.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.event.AuthorizationDetails;

/**
 * Asks an authorization screen to authorize a payment. It travels between screens in an intent and
 * stays on the bus until a screen takes it.
 */
public abstract class AuthorizationEvent implements Parcelable {

    public final AuthorizationDetails authorizationDetails;

    protected AuthorizationEvent(AuthorizationDetails authorizationDetails) {
        this.authorizationDetails = authorizationDetails;
    }

    protected AuthorizationEvent(Parcel in) {
        this.authorizationDetails = in.readParcelable(AuthorizationDetails.class.getClassLoader());
    }

    public void post(EventBus eventBus) {
        eventBus.broadcast(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(authorizationDetails, flags);
    }
}
