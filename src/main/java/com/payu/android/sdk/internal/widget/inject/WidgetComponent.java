/*
 * Supplies a PaymentMethodWidget's dependencies when inject is called with it.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.payment.widget.PaymentMethodWidget;

public interface WidgetComponent {

    void inject(PaymentMethodWidget paymentMethodWidget);
}
