package com.payu.android.sdk.internal;

/**
 * Asks the payment server to delete a saved payment method.
 */
public final class DeleteTokenRequest {

    public final String token;

    public DeleteTokenRequest(String token) {
        this.token = token;
    }
}
