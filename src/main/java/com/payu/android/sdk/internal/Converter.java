/*
 * A one-way conversion that turns a value of type F into a value of type T.
 */
package com.payu.android.sdk.internal;

public interface Converter<F, T> {

    T convert(F from);
}
