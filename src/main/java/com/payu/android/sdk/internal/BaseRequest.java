package com.payu.android.sdk.internal;

/**
 * A request to the payment server, sent for the merchant's point of sale.
 */
public abstract class BaseRequest {

    public String senderId;
}
