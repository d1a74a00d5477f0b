package com.payu.android.sdk.payment.event;

/**
 * A failed SDK operation. Without a business error the connection failed.
 */
public abstract class ErrorEvent {

    private final Object businessError;

    protected ErrorEvent(Object businessError) {
        this.businessError = businessError;
    }

    public Object getBusinessError() {
        return businessError;
    }

    public ErrorType getType() {
        return businessError == null ? ErrorType.NETWORK_ERROR : ErrorType.BUSINESS_ERROR;
    }
}
