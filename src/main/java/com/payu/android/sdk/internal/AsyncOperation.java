/*
 * Maps the three outcomes of an authorization to payment events. Success carries the order id and
 * external order id from the details, cancel gives a failure marked CANCELED, and error gives a
 * failure with no specific reason.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

/**
 * Turns the outcome of an authorization done in another application into the payment result.
 */
public final class AsyncOperation {

    private final AuthorizationDetails authorizationDetails;

    public AsyncOperation(AuthorizationDetails authorizationDetails) {
        this.authorizationDetails = authorizationDetails;
    }

    public Object onSuccess() {
        // orNull turns an absent id into null in the event.
        return new PaymentSuccessEvent(authorizationDetails.orderId.orNull(), authorizationDetails.extOrderId.orNull());
    }

    public Object onCancel() {
        return new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED);
    }

    public Object onError() {
        return new PaymentFailedEvent();
    }
}
