package com.payu.android.sdk.payment.service;

import android.content.Context;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

/**
 * The merchant's source of its OAuth access token. The application extends it and names the class
 * in its manifest as the meta-data "payu_merchant_token_provider"; the SDK creates it with the
 * application context and calls it off the main thread when it needs the token.
 */
public abstract class TokenProviderService {

    protected final Context context;

    public TokenProviderService(Context context) {
        this.context = context;
    }

    public abstract MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError;
}
