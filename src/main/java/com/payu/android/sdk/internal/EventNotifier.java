package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts the events meant for the merchant's subscribers. An event nobody takes yet waits in
 * pendingEvents until a PaymentEventBus subscriber registers for it. A payment result also tells
 * the SDK's own screens. Events are handled on the main thread.
 */
public final class EventNotifier implements ResultConsumer {

    public static final List<Object> pendingEvents = Collections.synchronizedList(new ArrayList<Object>());

    public static final EventNotifier DEFAULT = new EventNotifier(EventBusFactory.createEventBus());

    public final EventBus eventBus;

    public EventNotifier(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void post(final Object event) {
        eventBus.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(Object event) {
        if (event instanceof PaymentSuccessEvent) {
            eventBus.post(new PaymentSuccessInternalEvent());
        } else if (event instanceof PaymentFailedEvent) {
            eventBus.post(new PaymentFailureInternalEvent());
        }
        synchronized (pendingEvents) {
            if (eventBus.hasSubscriberForEvent(event.getClass())) {
                eventBus.post(event);
            } else {
                pendingEvents.add(event);
            }
        }
    }

    public void publish(Object event) {
        post(event);
    }

    @Override
    public void consume(Object result) {
        if (result != null) {
            post(result);
        }
    }
}
