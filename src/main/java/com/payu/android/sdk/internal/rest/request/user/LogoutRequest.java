/*
 * Removes the stored PayU user from UserStore. The request parcels nothing, so after unparcelling
 * the injector's configure must set userStore before execute; otherwise execute throws a
 * NullPointerException.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;

import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.TokenStore.UserType;
import com.payu.android.sdk.internal.UserStore;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Forgets the user's PayU login.
 */
public class LogoutRequest implements Request {

    private UserStore userStore;

    public LogoutRequest() {
    }

    public static final class LogoutRequestInjector implements RequestInjector<LogoutRequest> {

        private final UserStore userStore;

        public LogoutRequestInjector(UserStore userStore) {
            this.userStore = userStore;
        }

        @Override
        public void configure(Request request) {
            ((LogoutRequest) request).userStore = userStore;
        }
    }

    @Override
    public void execute() {
        // Removes only the PAYU_USER entry and leaves other user types alone; it posts no event
        // and throws no RequestException.
        userStore.remove(UserType.PAYU_USER);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LogoutRequest> CREATOR = new Creator<LogoutRequest>() {
        @Override
        public LogoutRequest createFromParcel(Parcel source) {
            return new LogoutRequest();
        }

        @Override
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }
    };
}
