package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

/**
 * Posted once the method the user chose on a list page is saved: the selected method changed, and
 * the list screen has nothing more to do.
 */
public final class NoopCallback extends SelectedPaymentMethodChangedEvent {
}
