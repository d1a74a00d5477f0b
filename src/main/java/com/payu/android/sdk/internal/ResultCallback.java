/*
 * Routes success, cancel and error outcomes by asking the AsyncOperation for that outcome's
 * result, passing it to the ResultConsumer and returning it. onCantDo is the only non-final
 * handler; here it does nothing and returns null, so subclasses override it.
 */
package com.payu.android.sdk.internal;

public class ResultCallback implements ResultHandler {

    private AsyncOperation source;
    private ResultConsumer consumer;

    public ResultCallback(AsyncOperation source, ResultConsumer consumer) {
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public final Object onCancel() {
        Object result = source.onCancel();
        consumer.consume(result);
        return result;
    }

    @Override
    public Object onCantDo() {
        return null;
    }

    @Override
    public final Object onError() {
        Object result = source.onError();
        consumer.consume(result);
        return result;
    }

    @Override
    public final Object onSuccess() {
        Object result = source.onSuccess();
        consumer.consume(result);
        return result;
    }
}
