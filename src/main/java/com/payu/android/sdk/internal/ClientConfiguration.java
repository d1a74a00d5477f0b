package com.payu.android.sdk.internal;

/**
 * Settings of the SDK client that sends orders.
 */
public final class ClientConfiguration {
}
