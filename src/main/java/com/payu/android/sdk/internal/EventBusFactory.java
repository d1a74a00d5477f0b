package com.payu.android.sdk.internal;

/**
 * Gives the process-wide SDK bus.
 */
public final class EventBusFactory {

    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus createEventBus() {
        return EVENT_BUS;
    }
}
