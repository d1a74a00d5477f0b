package com.payu.android.sdk.internal;

/**
 * Tells the SDK's screens that the payment failed.
 */
public final class PaymentFailureInternalEvent {
}
