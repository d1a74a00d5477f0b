package com.payu.android.sdk.payment.event;

/**
 * Why an SDK operation failed: the connection, or the payment server's refusal.
 */
public enum ErrorType {
    NETWORK_ERROR, BUSINESS_ERROR
}
