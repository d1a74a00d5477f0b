package com.payu.android.sdk.payment.event;

/**
 * A failed SDK operation: the connection failed, or the payment server refused it for the
 * business error given.
 */
public abstract class ErrorEvent {

    private final ErrorType type;
    private final Object businessError;

    protected ErrorEvent(ErrorType type) {
        this(type, null);
    }

    protected ErrorEvent(ErrorType type, Object businessError) {
        this.type = type;
        this.businessError = businessError;
    }

    public Object getBusinessError() {
        return businessError;
    }

    public ErrorType getType() {
        return type;
    }
}
