package com.payu.android.sdk.internal;

/**
 * The process-wide SDK bus.
 */
public final class ProcessModule {

    EventBus provideEventBus() {
        return EventBusFactory.createEventBus();
    }
}
