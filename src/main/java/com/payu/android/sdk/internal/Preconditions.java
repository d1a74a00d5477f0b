/*
 * Checks that throw at once: checkArgument throws IllegalArgumentException with the message, and
 * checkNotNull throws NullPointerException or returns the reference.
 */
package com.payu.android.sdk.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T reference) {
        // Passes a null message, so the exception carries none.
        return checkNotNull(reference, null);
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
