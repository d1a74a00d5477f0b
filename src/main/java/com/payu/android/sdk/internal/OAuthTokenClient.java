package com.payu.android.sdk.internal;

/**
 * The payment server's OAuth API.
 */
public interface OAuthTokenClient {

    /**
     * Logs the user in on behalf of the merchant whose access token is given.
     */
    TokenResponse requestToken(String grantType, String merchantAccessToken, String email, String password);

    /**
     * Gives the logged-in user a new access token for the refresh token.
     */
    TokenResponse refreshToken(String grantType, String merchantAccessToken, String refreshToken);
}
