/*
 * Turns any object into a String; the format is the implementation's choice.
 */
package com.payu.android.sdk.internal;

public interface Serializer {

    String serialize(Object object);
}
