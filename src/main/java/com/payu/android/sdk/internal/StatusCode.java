/*
 * Two outcomes of a call; isSuccess is true only for SUCCESS.
 */
package com.payu.android.sdk.internal;

public enum StatusCode {
    SUCCESS, ERROR;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
