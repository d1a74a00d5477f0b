package com.payu.android.sdk.internal;

/**
 * A typed test on one item (the mock card store's matchers).
 */
public interface Predicate<T> {

    boolean matches(T candidate);
}
