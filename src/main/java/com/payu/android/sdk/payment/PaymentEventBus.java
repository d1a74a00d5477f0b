package com.payu.android.sdk.payment;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusFactory;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.ListUtils;

import java.util.List;

/**
 * <p>Event bus used to subscribe the activities to the payment events.</p>
 *
 * <pre>
 *      {@code
 *      PaymentEventBus eventBus = new PaymentEventBus();
 *      //Register
 *      eventBus.register(someSubscriber);
 *      //Unregister
 *      eventBus.unregister(someSubscriber);
 *      }
 * </pre>
 */
public class PaymentEventBus {

    private final EventNotifier objectRegistry;
    /**
     * Subscribers are registered on this bus.
     */
    private final EventBus eventBus = EventBusFactory.createEventBus();

    public PaymentEventBus() {
        this(new EventBusFactory(), new EventNotifier(
                new EventBusFactory().createEventBus()));
    }

    PaymentEventBus(EventBusFactory eventBusFactory, EventNotifier eventNotifier) {
        this.objectRegistry = eventNotifier;
    }

    /**
     * Registers the subscriber, then posts the pending events
     * that now have a subscriber and drops them from the pending list.
     *
     * @param subscriber - object to be registered
     */
    public void register(Object subscriber) {
        this.eventBus.register(subscriber, false, 0);
        EventNotifier eventNotifier = this.objectRegistry;
        List<Object> pendingEvents = EventNotifier.pendingEvents;
        // The lock guards the shared static pending list against other code locking it.
        synchronized (pendingEvents) {
            // Posted events are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException. Events that still have no
            // subscriber stay pending.
            List<Object> postedEvents = ListUtils.newList();
            for (Object event : pendingEvents) {
                if (eventNotifier.eventBus.hasSubscriberForEvent(event.getClass())) {
                    postedEvents.add(event);
                    eventNotifier.eventBus.post(event);
                }
            }
            EventNotifier.pendingEvents.removeAll(postedEvents);
        }
    }

    /**
     * Unregisters the subscriber, so it stops receiving events from PayU SDK.
     *
     * @param subscriber - object to be unregistered
     */
    public void unregister(Object subscriber) {
        this.eventBus.unregister(subscriber);
    }
}
