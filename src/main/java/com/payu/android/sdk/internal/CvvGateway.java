package com.payu.android.sdk.internal;

/**
 * Connects to the payment server host that asked for the CVV.
 */
public interface CvvGateway {

    CvvService getService(String host);
}
