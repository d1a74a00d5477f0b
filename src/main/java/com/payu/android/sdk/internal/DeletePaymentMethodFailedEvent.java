package com.payu.android.sdk.internal;

/**
 * Deleting a payment method failed.
 */
public final class DeletePaymentMethodFailedEvent {
}
