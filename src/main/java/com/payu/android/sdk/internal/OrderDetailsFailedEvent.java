/*
 * Immutable event carrying only a request status code, fixed at construction.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.RequestStatusCode;

public final class OrderDetailsFailedEvent {

    public final RequestStatusCode statusCode;

    public OrderDetailsFailedEvent(RequestStatusCode statusCode) {
        this.statusCode = statusCode;
    }
}
