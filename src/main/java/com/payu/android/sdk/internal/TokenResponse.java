package com.payu.android.sdk.internal;

/**
 * The payment server's OAuth token answer.
 */
public final class TokenResponse {

    public String accessToken;
    public String refreshToken;
    public int expiresIn;
    public String tokenType;
    public String email;
    public String maskedEmail;
}
