/*
 * Asks the payment server to reset a user's password and reports the outcome on the event bus.
 * Only email is parcelled, and the injector's configure supplies userService and eventBus before
 * execute. execute passes the whole request to checkPasswordReset and turns the result into either
 * a success event with the email or a failed event with a business error. An ApiException2 becomes
 * a RequestFailedException that carries a failed event with a null error.
 */
package com.payu.android.sdk.internal.rest.request.user;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.PasswordResetResult;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.ResetPasswordFailedEvent;
import com.payu.android.sdk.internal.ResetPasswordSucceededEvent;
import com.payu.android.sdk.internal.SessionManager2;
import com.payu.android.sdk.internal.rest.request.Request;

/**
 * Asks the payment server to e-mail the user a new password.
 */
public class PasswordResetRequest implements Request {

    /**
     * The only parcelled field; writeToParcel writes it and CREATOR reads it back.
     */
    public final String email;
    private SessionManager2 userService;
    private EventBus eventBus;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

    public static final class PasswordResetRequestInjector implements RequestInjector<PasswordResetRequest> {

        private final SessionManager2 userService;
        private final EventBus eventBus;

        public PasswordResetRequestInjector(SessionManager2 userService, EventBus eventBus) {
            this.userService = userService;
            this.eventBus = eventBus;
        }

        @Override
        public void configure(Request request) {
            PasswordResetRequest theRequest = (PasswordResetRequest) request;
            theRequest.userService = userService;
            theRequest.eventBus = eventBus;
        }
    }

    @Override
    public void execute() throws RequestException {
        try {
            PasswordResetResult result = userService.checkPasswordReset(this);
            if (result.success) {
                eventBus.post(new ResetPasswordSucceededEvent(email));
            } else {
                // Only the exact key user.error.not.exist gives USER_NOT_EXISTS. Any other key,
                // including null, gives RESET_LIMIT_EXCEEDED.
                eventBus.post(new ResetPasswordFailedEvent("user.error.not.exist".equals(result.errorKey)
                        ? ResetPasswordFailedEvent.BusinessError.USER_NOT_EXISTS
                        : ResetPasswordFailedEvent.BusinessError.RESET_LIMIT_EXCEEDED));
            }
        } catch (ApiException2 e) {
            // The null business error sets an API failure apart from the two business errors
            // above.
            throw new RequestFailedException(e, new ResetPasswordFailedEvent(null));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match CREATOR, which reads exactly one string.
        dest.writeString(email);
    }

    public static final Creator<PasswordResetRequest> CREATOR = new Creator<PasswordResetRequest>() {
        @Override
        public PasswordResetRequest createFromParcel(Parcel source) {
            return new PasswordResetRequest(source.readString());
        }

        @Override
        public PasswordResetRequest[] newArray(int size) {
            return new PasswordResetRequest[size];
        }
    };
}
