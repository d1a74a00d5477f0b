/*
 * findFirst stops at the first match, so the condition is not checked for later items; any is true
 * exactly when findFirst finds one, and false for empty items.
 */
package com.payu.android.sdk.internal;

public final class IterableUtils {

    private IterableUtils() {
    }

    public static <T> boolean any(Iterable<T> items, Condition<? super T> condition) {
        return findFirst(items, condition).isPresent();
    }

    public static <T> Maybe<T> findFirst(Iterable<T> items, Condition<? super T> condition) {
        for (T item : items) {
            if (condition.matches(item)) {
                return Maybe.of(item);
            }
        }
        return Maybe.absent();
    }
}
