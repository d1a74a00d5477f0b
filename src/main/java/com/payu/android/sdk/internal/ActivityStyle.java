package com.payu.android.sdk.internal;

/**
 * Styles an SDK screen.
 */
public interface ActivityStyle<T> {

    void apply(T screen);
}
