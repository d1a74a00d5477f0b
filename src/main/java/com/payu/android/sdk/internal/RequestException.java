package com.payu.android.sdk.internal;

/**
 * A request could not be completed.
 */
public class RequestException extends Exception {

    public RequestException(Throwable cause) {
        super(cause);
    }
}
