/*
 * Keeps an image URI and a display name given at construction, nulls included, and returns them
 * unchanged as a PaymentMethodDescription.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class SimplePaymentMethod implements PaymentMethodDescription {

    private final String imageUri;
    private final String displayName;

    public SimplePaymentMethod(String imageUri, String displayName) {
        this.imageUri = imageUri;
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getImageUri() {
        return imageUri;
    }
}
