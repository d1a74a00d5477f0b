/*
 * A ResultCallback whose CANT_DO outcome runs a caller-supplied Action. Success, cancel and error
 * still flow through the inherited source-to-consumer path.
 */
package com.payu.android.sdk.internal;

public final class CantDoCallback extends ResultCallback {

    private Action action;

    public CantDoCallback(AsyncOperation source, ResultConsumer consumer, Action action) {
        super(source, consumer);
        this.action = action;
    }

    /**
     * Nothing reaches the consumer here, and the return value is always null.
     */
    @Override
    public final Object onCantDo() {
        action.perform();
        return null;
    }

    public interface Action {

        void perform();
    }
}
