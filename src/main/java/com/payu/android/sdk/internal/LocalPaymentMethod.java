/*
 * Payment method description for a locally known method: an encoded name joined with an optional
 * suffix, plus an image URI.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Joiner;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class LocalPaymentMethod implements PaymentMethodDescription {

    private final PaymentMethodEncoder encoder = new PaymentMethodEncoder();
    private String name;
    private String suffix;
    private String imageUri;

    public LocalPaymentMethod(String imageUri, String name, String suffix) {
        this.name = name;
        this.suffix = suffix;
        this.imageUri = imageUri;
    }

    @Override
    public final String getDisplayName() {
        // Null parts are skipped: with a null suffix the result is just the encoded name, and with
        // suffix "1234" it is the encoded name, " - ", then "1234".
        return Joiner.on(" - ").skipNulls().join(PaymentMethodEncoder.encode(this.name), this.suffix);
    }

    @Override
    public final String getImageUri() {
        return this.imageUri;
    }
}
