/*
 * Receives one result, of any type, through consume.
 */
package com.payu.android.sdk.internal;

public interface ResultConsumer {

    void consume(Object result);
}
