/*
 * A test on a candidate. matches accepts any Object, not only T.
 */
package com.payu.android.sdk.internal;

public interface Condition<T> {

    boolean matches(Object candidate);
}
