package com.payu.android.sdk.internal;

import java.util.List;

/**
 * The payment server's payment methods API.
 */
public interface EventBus2 {

    /**
     * @return the payment methods the user may pay with
     */
    List<PaymentMethod2> provide();
}
