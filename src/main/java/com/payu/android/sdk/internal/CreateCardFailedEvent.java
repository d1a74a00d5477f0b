/*
 * Reports a failed card addition, always with the NETWORK_ERROR error type, whatever caused the
 * failure.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

/**
 * Adding a card failed.
 */
public final class CreateCardFailedEvent extends ErrorEvent {

    public CreateCardFailedEvent() {
        super(ErrorType.NETWORK_ERROR);
    }
}
