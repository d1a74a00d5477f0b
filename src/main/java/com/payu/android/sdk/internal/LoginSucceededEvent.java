package com.payu.android.sdk.internal;

/**
 * The user logged in to the PayU account.
 */
public final class LoginSucceededEvent {

    public final boolean merchantUser;

    public LoginSucceededEvent(boolean merchantUser) {
        this.merchantUser = merchantUser;
    }
}
