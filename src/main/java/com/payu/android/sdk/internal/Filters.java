/*
 * Returns the first item, in iteration order, that the predicate matches, or absent when none
 * matches or the items are empty.
 */
package com.payu.android.sdk.internal;

public final class Filters {

    private Filters() {
    }

    public static <T> Maybe<T> firstMatching(Iterable<T> items, Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.matches(item)) {
                return Maybe.of(item);
            }
        }
        return Maybe.absent();
    }
}
