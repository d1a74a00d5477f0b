/*
 * Both getters return the single bus held by EventBusFactory, so every provider shares one
 * instance.
 */
package com.payu.android.sdk.internal;

public final class EventBusProvider {

    public EventBus getInstance() {
        return EventBusFactory.createEventBus();
    }

    public EventBus getEventBus() {
        return getInstance();
    }
}
