package com.payu.android.sdk.internal;

/**
 * Handles each outcome of an activity started for a result.
 */
public interface ResultHandler<T> {

    T onSuccess();

    T onCancel();

    T onCantDo();

    T onError();
}
