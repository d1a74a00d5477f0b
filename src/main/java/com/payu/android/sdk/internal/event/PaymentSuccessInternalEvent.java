package com.payu.android.sdk.internal.event;

/**
 * Tells the SDK's screens that the payment succeeded.
 */
public final class PaymentSuccessInternalEvent {
}
