package com.payu.android.sdk.internal;

/**
 * The payment server's answer could not be read.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
