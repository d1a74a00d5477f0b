/*
 * Wraps a list and filters, narrows or maps it one step at a time. Every step copies the matching
 * items into a new ArrayList and returns a new stream, so the earlier stream is never changed.
 * Steps are applied in the order they are called, and iteration or toList ends the chain.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list filtered step by step.
 */
public final class CollectionStream<T> implements Iterable<T> {

    private final List<T> items;

    private CollectionStream(List<T> items) {
        this.items = items;
    }

    /**
     * Copies the items once here, so later changes to the source iterable do not reach the stream.
     */
    public static <T> CollectionStream<T> from(Iterable<T> items) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            list.add(item);
        }
        return new CollectionStream<T>(list);
    }

    /**
     * Keeps only the items that are instances of type. The unchecked cast is only applied after
     * isInstance has passed, and null items are dropped because isInstance is false for null.
     */
    @SuppressWarnings("unchecked")
    public <X> CollectionStream<X> ofType(Class<X> type) {
        List<X> list = new ArrayList<X>();
        for (T item : items) {
            if (type.isInstance(item)) {
                list.add((X) item);
            }
        }
        return new CollectionStream<X>(list);
    }

    /**
     * Condition.matches takes an Object, so this overload accepts conditions written for any type.
     */
    public CollectionStream<T> filter(Condition<? super T> condition) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            if (condition.matches(item)) {
                list.add(item);
            }
        }
        return new CollectionStream<T>(list);
    }

    public CollectionStream<T> filter(Predicate<? super T> predicate) {
        List<T> list = new ArrayList<T>();
        for (T item : items) {
            if (predicate.matches(item)) {
                list.add(item);
            }
        }
        return new CollectionStream<T>(list);
    }

    /**
     * Calls the converter once per item, in list order, and keeps each result, including null, at
     * the same position.
     */
    public <R> CollectionStream<R> map(Converter<? super T, R> converter) {
        List<R> list = new ArrayList<R>();
        for (T item : items) {
            list.add(converter.convert(item));
        }
        return new CollectionStream<R>(list);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /**
     * Hands the current list to a FilteredList.
     */
    public FilteredList<T> toList() {
        return new FilteredList<T>(items);
    }
}
