/*
 * A checked exception from the merchant's token provider that records which kind of failure
 * stopped it from giving a token.
 */
package com.payu.android.sdk.payment.service.exception;

/**
 * The merchant's token provider could not give a token.
 */
public class ExternalRequestError extends Exception {

    private final ExternalErrorType errorType;

    public ExternalRequestError(ExternalErrorType errorType) {
        // The exception message is the enum constant's name, for example "NETWORK_ERROR".
        super(errorType.name());
        this.errorType = errorType;
    }

    public ExternalErrorType getErrorType() {
        return errorType;
    }

    public enum ExternalErrorType {
        NETWORK_ERROR, SERVER_ERROR
    }
}
