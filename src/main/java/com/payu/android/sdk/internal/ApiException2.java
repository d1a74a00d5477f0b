package com.payu.android.sdk.internal;

/**
 * The payment server refused a call or could not be reached.
 */
public class ApiException2 extends RuntimeException {

    public ApiException2(String message) {
        super(message);
    }

    /** The error a server answers with the given JSON body. */
    public static ApiException2 fromRawJson(String json) {
        return new ApiException2(json);
    }
}
