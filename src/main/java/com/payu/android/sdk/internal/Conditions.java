/*
 * Combines conditions into one.
 */
package com.payu.android.sdk.internal;

public final class Conditions {

    private Conditions() {
    }

    public static <T> Condition<T> and(final Condition<T> first, final Condition<T> second) {
        return new Condition<T>() {
            @Override
            public boolean matches(Object candidate) {
                // Because && short-circuits, the second condition is never asked when the first
                // fails.
                return first.matches(candidate) && second.matches(candidate);
            }
        };
    }
}
