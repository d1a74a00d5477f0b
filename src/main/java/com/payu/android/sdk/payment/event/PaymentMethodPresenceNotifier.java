/*
 * Posts one of two marker events through a notifier bound to the SDK's event bus.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventNotifier;

/**
 * Tells the merchant's subscribers whether a payment method is selected.
 */
public class PaymentMethodPresenceNotifier {

    /**
     * The bus is fetched once, when the notifier is created, and reused for both kinds of event.
     */
    private final EventNotifier eventNotifier = new EventNotifier(new EventBusProvider().getEventBus());

    public void sendPresentPaymentMethodEvent() {
        eventNotifier.post(new PresentSelectedPaymentMethodEvent());
    }

    public void sendAbsentPaymentMethodEvent() {
        eventNotifier.post(new AbsentSelectedPaymentMethodEvent());
    }
}
