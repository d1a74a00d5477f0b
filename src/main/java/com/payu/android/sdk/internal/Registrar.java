package com.payu.android.sdk.internal;

/**
 * Registers screens in the operations cache.
 */
public final class Registrar<T> {

    private final OperationsCache cache;

    Registrar(OperationsCache cache) {
        this.cache = cache;
    }

    public void register(T target) {
        cache.add(target);
    }
}
