package com.payu.android.sdk.internal;

/**
 * A payment method was deleted.
 */
public final class DeletePaymentMethodSucceededEvent {
}
