/*
 * Process-wide holder of the last chosen payment method description, reached through a static
 * nested singleton.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentMethodHolder {

    public PaymentMethodDescription paymentMethodDescription;

    PaymentMethodHolder() {
    }

    public final void setPaymentMethodDescription(PaymentMethodDescription paymentMethodDescription) {
        // Null is rejected, so once set the description stays non-null; before the first set it is
        // null.
        Preconditions.checkArgument(paymentMethodDescription != null, "Payment method description must be provided");
        this.paymentMethodDescription = paymentMethodDescription;
    }

    public static final class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static final PaymentMethodHolder instance = new PaymentMethodHolder();

        public static PaymentMethodHolder getInstance() {
            return instance;
        }
    }
}
