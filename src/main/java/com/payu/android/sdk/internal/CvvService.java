/*
 * Sends a CVV payload string for the payment with the given id.
 */
package com.payu.android.sdk.internal;

public interface CvvService {

    CvvResponse sendCvv(String paymentId, String payload);
}
