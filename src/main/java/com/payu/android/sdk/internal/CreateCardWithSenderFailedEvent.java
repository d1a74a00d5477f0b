package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

/**
 * Adding a card for the merchant's sender failed.
 */
public final class CreateCardWithSenderFailedEvent extends ErrorEvent {

    public CreateCardWithSenderFailedEvent() {
        super(ErrorType.NETWORK_ERROR);
    }
}
