package com.payu.android.sdk.payment.model;

/**
 * The merchant's OAuth access token, as the merchant's token provider gives it.
 */
public class MerchantOAuthAccessToken {

    private final String value;

    public MerchantOAuthAccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
