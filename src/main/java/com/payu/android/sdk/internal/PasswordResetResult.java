package com.payu.android.sdk.internal;

public final class PasswordResetResult {

    public final boolean success;
    public final String errorKey;

    public PasswordResetResult(boolean success, String errorKey) {
        this.success = success;
        this.errorKey = errorKey;
    }
}
