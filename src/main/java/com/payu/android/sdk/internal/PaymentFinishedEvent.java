package com.payu.android.sdk.internal;

/**
 * Tells the authorization screen that the payment ended elsewhere.
 */
public final class PaymentFinishedEvent {
}
