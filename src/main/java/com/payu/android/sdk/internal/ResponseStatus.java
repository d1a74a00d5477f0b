package com.payu.android.sdk.internal;

/**
 * Status codes of the payment server.
 */
public enum ResponseStatus {
    SUCCESS, ERROR
}
