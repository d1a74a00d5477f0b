package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Adding a card for the merchant's sender failed.
 */
public final class CreateCardWithSenderFailedEvent extends ErrorEvent {

    public CreateCardWithSenderFailedEvent() {
        super(null);
    }
}
