package com.payu.android.sdk.internal;

import java.io.Serializable;

/**
 * A value that may be absent.
 */
public final class Maybe<T> implements Serializable {

    private static final Maybe<Object> ABSENT = new Maybe<Object>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    public static <T> Maybe<T> of(T value) {
        return new Maybe<T>(Preconditions.checkNotNull(value));
    }

    public static <T> Maybe<T> fromNullable(T value) {
        return value == null ? Maybe.<T>absent() : new Maybe<T>(value);
    }

    public static <T> Maybe<T> ofNullable(T value) {
        return fromNullable(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> absent() {
        return (Maybe<T>) ABSENT;
    }

    public static <T> Maybe<T> empty() {
        return absent();
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new IllegalStateException("Value is absent");
        }
        return value;
    }

    public T or(T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public T orNull() {
        return value;
    }

    public <R> Maybe<R> map(Converter<? super T, R> converter) {
        return value != null ? Maybe.fromNullable(converter.convert(value)) : Maybe.<R>absent();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Maybe && HashUtil.equal(value, ((Maybe<?>) o).value);
    }

    @Override
    public int hashCode() {
        return HashUtil.hashCode(value);
    }
}
