/*
 * Wraps the status code the server returns for a sent CVV answer.
 */
package com.payu.android.sdk.internal;

public final class CvvResponse {

    public Status status;

    public static final class Status {
        public ResponseStatus statusCode;
    }
}
