package com.payu.android.sdk.internal;

/**
 * The clock of the payment method list.
 */
public final class SystemClock {
}
