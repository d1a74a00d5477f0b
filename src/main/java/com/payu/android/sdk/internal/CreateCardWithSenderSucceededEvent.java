package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.PUAddCardResult;

/**
 * A card was added for the merchant's sender.
 */
public final class CreateCardWithSenderSucceededEvent {

    public final PUAddCardResult response;

    public CreateCardWithSenderSucceededEvent(PUAddCardResult response) {
        this.response = response;
    }
}
