package com.payu.android.sdk.payment.model;

/**
 * How a payment method is shown to the user.
 */
public interface PaymentMethodDescription {

    String getDisplayName();

    String getImageUri();
}
