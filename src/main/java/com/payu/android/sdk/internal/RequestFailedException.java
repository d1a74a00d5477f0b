package com.payu.android.sdk.internal;

/**
 * A request failed; the event tells the listeners.
 */
public class RequestFailedException extends RequestException {

    private final Object event;

    public RequestFailedException(Throwable cause, Object event) {
        super(cause);
        this.event = event;
    }

    public Object getEvent() {
        return event;
    }
}
