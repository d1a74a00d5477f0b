/*
 * Immutable event carrying one OpenPayuOrder, fixed when it is constructed.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OpenPayuOrder;

public final class OrderDetailsLoadedEvent {

    public final OpenPayuOrder order;

    public OrderDetailsLoadedEvent(OpenPayuOrder order) {
        this.order = order;
    }
}
