package com.payu.android.sdk.internal;

/**
 * Encodes the SDK's stored data.
 */
public final class DataEncoder {
}
