package com.payu.android.sdk.internal;

/**
 * The payment methods could not be fetched.
 */
public final class FetchFailedEvent {
}
