/*
 * An absent result means this resolver does not take the payment.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

public interface RedirectResolver {

    Maybe<RedirectData> resolve(OrderPaymentResult paymentResult);
}
