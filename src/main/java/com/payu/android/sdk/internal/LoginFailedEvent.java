package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Logging in failed; the OAuth error code says why, none means the connection failed.
 */
public final class LoginFailedEvent extends ErrorEvent {

    public LoginFailedEvent() {
        super(null);
    }

    public LoginFailedEvent(OAuthErrorCode errorCode) {
        super(errorCode);
    }
}
