package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

/**
 * Logging in failed; the OAuth error code says why, none means the connection failed.
 */
public final class LoginFailedEvent extends ErrorEvent {

    public LoginFailedEvent() {
        super(ErrorType.NETWORK_ERROR);
    }

    public LoginFailedEvent(OAuthErrorCode errorCode) {
        super(ErrorType.BUSINESS_ERROR, errorCode);
    }
}
