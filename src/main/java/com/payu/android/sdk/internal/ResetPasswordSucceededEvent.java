package com.payu.android.sdk.internal;

/**
 * A password reset e-mail was sent.
 */
public final class ResetPasswordSucceededEvent {

    public final String email;

    public ResetPasswordSucceededEvent(String email) {
        this.email = email;
    }
}
