package com.payu.android.sdk.payment.model;

/**
 * Why a query to the payment server failed.
 */
public enum RequestStatusCode {
    GENERAL_ERROR, DATA_NOT_FOUND
}
