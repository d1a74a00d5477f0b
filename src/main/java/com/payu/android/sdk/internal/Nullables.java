/*
 * Null fallbacks: orDefault may still return null when both are null, while firstNonNull throws
 * instead.
 */
package com.payu.android.sdk.internal;

public final class Nullables {

    private Nullables() {
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : Preconditions.checkNotNull(second);
    }
}
