/*
 * equal treats two nulls as equal and a single null as unequal. All three hash methods use
 * Arrays.hashCode, so the same values give the same result from each; no arguments give 1.
 */
package com.payu.android.sdk.internal;

import java.util.Arrays;

public final class HashUtil {

    private HashUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static int hashAll(Object[] objects) {
        return Arrays.hashCode(objects);
    }
}
