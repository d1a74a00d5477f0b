/*
 * Delivers events by reflection. register finds the subscriber's matching methods and inserts one
 * Subscription per method into a list kept in descending priority. post hands the event to the
 * main thread and invokes every Subscription whose parameter type accepts the event's class.
 * broadcast also remembers the latest event of each class for later sticky registrations. The list
 * and the sticky map are concurrent collections, and insertion and removal lock the list itself.
 */
package com.payu.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus. Subscribers receive events in their public one-argument methods named
 * onPaymentProcessEventMainThread, on the main thread. Broadcast events stay sticky until removed.
 */
public final class EventBus {

    private static final String METHOD_NAME = "onPaymentProcessEventMainThread";

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<Class<?>, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    EventBus() {
    }

    /**
     * With sticky set, the sticky events the subscriber takes are delivered to it at once.
     * Subscribers of higher priority receive events first.
     */
    public void register(Object subscriber, boolean sticky, int priority) {
        List<Subscription> added = new ArrayList<Subscription>();
        // getMethods returns only public methods, inherited ones included, so a matching method in
        // a superclass subscribes too; private or package-level methods are never found.
        for (Method method : subscriber.getClass().getMethods()) {
            if (METHOD_NAME.equals(method.getName()) && method.getParameterTypes().length == 1) {
                // Lets reflection call a public method declared in a non-public class, such as an
                // anonymous subscriber, which would otherwise fail with IllegalAccessException.
                method.setAccessible(true);
                added.add(new Subscription(subscriber, method, priority));
            }
        }
        // The search for the insertion point and the insert must not interleave with another
        // register, or two subscriptions could land out of priority order.
        synchronized (subscriptions) {
            for (Subscription subscription : added) {
                int index = 0;
                // The >= test puts a new subscription after those of equal priority, so ties keep
                // registration order: with priorities [5, 0, 0], a new 0 goes to index 3 and a new
                // 3 to index 1.
                while (index < subscriptions.size() && subscriptions.get(index).priority >= priority) {
                    index++;
                }
                subscriptions.add(index, subscription);
            }
        }
        // Sticky events reach the new subscriptions directly on the registering thread, not
        // through runOnMainThread.
        if (sticky) {
            for (Object event : stickyEvents.values()) {
                for (Subscription subscription : added) {
                    if (subscription.takes(event.getClass())) {
                        subscription.invoke(event);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            // Removing while iterating works because the copy-on-write list iterates over a
            // snapshot; every method of the subscriber is removed.
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * Posted off the main thread, the event reaches the subscribers registered when the main thread
     * takes it.
     */
    public void post(final Object event) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The loop reads the list when it runs, not when post was called. An exception
                // thrown by one subscriber propagates out of the loop, so later subscribers miss
                // that event.
                for (Subscription subscription : subscriptions) {
                    if (subscription.takes(event.getClass())) {
                        subscription.invoke(event);
                    }
                }
            }
        });
    }

    /**
     * Posts the event and keeps it for subscribers that register with sticky set.
     */
    public void broadcast(Object event) {
        // Keyed by the exact class, so a later broadcast of the same class replaces the kept
        // event, while a subclass event is kept under its own class.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public void removeStickyEvent(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }

    public void clearSticky(Class<?> eventType) {
        removeStickyEvent(eventType);
    }

    /**
     * Uses the same assignability test as delivery, so a subscriber taking a supertype counts.
     */
    public boolean hasSubscriberForEvent(Class<?> eventType) {
        for (Subscription subscription : subscriptions) {
            if (subscription.takes(eventType)) {
                return true;
            }
        }
        return false;
    }

    void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs before this returns; from any other thread it is queued
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final int priority;

        Subscription(Object subscriber, Method method, int priority) {
            this.subscriber = subscriber;
            this.method = method;
            this.priority = priority;
        }

        boolean takes(Class<?> eventType) {
            // True when the parameter type is the event's class or a supertype of it, so a
            // parameter of type Object takes every event.
            return method.getParameterTypes()[0].isAssignableFrom(eventType);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the subscriber's own exception: a RuntimeException is rethrown as it is,
                // and a checked exception or Error is wrapped in IllegalStateException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
