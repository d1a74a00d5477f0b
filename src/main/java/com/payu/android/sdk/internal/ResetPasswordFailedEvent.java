/*
 * Marks a failed password reset as either a network error or a business error.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

/**
 * Resetting the password failed.
 */
public final class ResetPasswordFailedEvent extends ErrorEvent {

    public ResetPasswordFailedEvent(BusinessError businessError) {
        // A null cause counts as a network failure; for example, RESET_LIMIT_EXCEEDED gives
        // BUSINESS_ERROR and carries that value with it.
        super(businessError == null ? ErrorType.NETWORK_ERROR : ErrorType.BUSINESS_ERROR, businessError);
    }

    public enum BusinessError {
        USER_NOT_EXISTS, RESET_LIMIT_EXCEEDED
    }
}
