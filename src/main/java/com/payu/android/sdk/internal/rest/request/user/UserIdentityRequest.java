/*
 * Fetches the user identity from SessionManager2 and posts it as a UserIdentityReceivedEvent. The
 * request parcels no state, so the injector's configure must set userService and eventBus before
 * execute; otherwise execute throws a NullPointerException. execute declares no checked exception,
 * so a failure in getUserIdentity is not wrapped in a RequestFailedException.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.SessionManager2;
import com.payu.android.sdk.internal.UserIdentityReceivedEvent;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Asks the payment server who the merchant's user is.
 */
public class UserIdentityRequest implements Request {

    private SessionManager2 userService;
    private EventBus eventBus;

    public UserIdentityRequest() {
    }

    public static final class UserIdentityRequestInjector implements RequestInjector<UserIdentityRequest> {

        private final SessionManager2 userService;
        private final EventBus eventBus;

        public UserIdentityRequestInjector(SessionManager2 userService, EventBus eventBus) {
            this.userService = userService;
            this.eventBus = eventBus;
        }

        @Override
        public void configure(Request request) {
            UserIdentityRequest theRequest = (UserIdentityRequest) request;
            theRequest.userService = userService;
            theRequest.eventBus = eventBus;
        }
    }

    @Override
    public void execute() {
        // The identity is posted exactly as returned, with no null check.
        eventBus.post(new UserIdentityReceivedEvent(userService.getUserIdentity()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<UserIdentityRequest> CREATOR = new Creator<UserIdentityRequest>() {
        @Override
        public UserIdentityRequest createFromParcel(Parcel source) {
            return new UserIdentityRequest();
        }

        @Override
        public UserIdentityRequest[] newArray(int size) {
            return new UserIdentityRequest[size];
        }
    };
}
