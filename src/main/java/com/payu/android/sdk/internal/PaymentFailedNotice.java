package com.payu.android.sdk.internal;

/**
 * Tells the authorization screen that a step failed and may be tried again.
 */
public final class PaymentFailedNotice {
}
