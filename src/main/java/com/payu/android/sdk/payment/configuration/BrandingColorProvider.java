package com.payu.android.sdk.payment.configuration;

/**
 * The colour the SDK's widgets are branded with.
 */
public class BrandingColorProvider {

    private static final int PAYU_GREEN = 0xFFA6C307;

    public int getBrandingColor() {
        return PAYU_GREEN;
    }
}
