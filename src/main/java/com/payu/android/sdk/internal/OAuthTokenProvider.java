/*
 * Serves OAuth token calls from TokenStore. login issues and saves fresh random access and refresh
 * tokens, and refreshToken later swaps in a new access token when the refresh token matches the
 * saved one. Both calls first require the presented access token to be one TokenStore recognises.
 * Failures are thrown as errors built from OAuth-style JSON bodies.
 */
package com.payu.android.sdk.internal;

import retrofit.http.Field;

import java.util.UUID;

public final class OAuthTokenProvider implements OAuthTokenClient {

    private TokenStore tokenStore;

    public OAuthTokenProvider(final TokenStore aTokenStore) {
        tokenStore = aTokenStore;
    }

    /**
     * Parses the JSON into ErrorBody and wraps it; callers throw the result.
     */
    private static ApiErrorFactory toError(String json) {
        return ApiErrorFactory.fromObject(new AuthorizationTokenStore().fromJson(json, ErrorBody.class));
    }

    private String randomToken() {
        return UUID.randomUUID().toString();
    }

    /**
     * Any token that TokenStore maps to a merchant or to a stored user counts as known.
     */
    private boolean isKnownToken(String authHeader) {
        return !TokenStore.UserType.NONE.equals(tokenStore.getUserType(authHeader));
    }

    @Override
    public TokenResponse refreshToken(
            @Field("grant_type") String grantType,
            @Field("access_token") String authHeader,
            @Field("refresh_token") String refreshToken) {
        Maybe<TokenResponse> token = tokenStore.loadToken();

        // A stored token whose refresh token differs, ignoring case, is treated as absent, which
        // leads to invalid_grant below.
        if (!token.isPresent() || !token.get().refreshToken.equalsIgnoreCase(refreshToken)) {
            token = Maybe.empty();
        }
        // The client check comes first, so an unknown access token reports invalid_client even
        // when the refresh token is also wrong.
        if (!isKnownToken(authHeader)) {
            throw toError("{\"error\":\"invalid_client\",\"error_description\":\"not used label\"}");
        } else if (!token.isPresent()) {
            throw toError("{\"error\":\"invalid_grant\","
                    + "\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}");
        } else {
            TokenResponse tokenResponse = token.get();
            // Only the access token is renewed; the refresh token and the other fields stay as
            // saved.
            tokenResponse.accessToken = UUID.randomUUID().toString();
            tokenStore.saveToken(tokenResponse);
            return tokenResponse;
        }
    }

    @Override
    public TokenResponse login(@Field("grant_type") String grantType,
                           @Field("access_token") String accessToken, @Field("email") String email,
                           @Field("password") String password) {
        // Checks run in order and the first failure wins. For example, an email containing both
        // "inactive" and "blocked" reports the inactive error.
        if (!isKnownToken(accessToken)) {
            throw toError("{\"error\":\"invalid_client\",\"error_description\":\"not used label\"}");
        } else if (!"mobileTest".equalsIgnoreCase(password)) {
            throw toError("{\"error\":\"invalid_grant\","
                    + "\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}");
        } else if (email.contains("inactive")) {
            throw toError("{\"error\":\"unauthorized_client\","
                    + "\"error_description\":\"user.error.inactive\"}");
        } else if (email.contains("blocked")) {
            throw toError("{\"error\":\"unauthorized_client\","
                    + "\"error_description\": \"user.error.userBlocked\"}");
        } else if (email.contains("unverified")) {
            throw toError("{\"error\": \"unauthorized_client\","
                    + "\"error_description\": \"user.error.status.unverified\"}");
        }
        
        String refreshToken = randomToken();
        String newAccessToken = randomToken();
        TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.refreshToken = refreshToken;
        tokenResponse.accessToken = newAccessToken;
        tokenResponse.expiresIn = 20;
        tokenResponse.tokenType = "bearer";
        tokenResponse.email = email;

        // A blank email keeps an empty mask. Otherwise the mask is the first eight characters of
        // the digest's string form.
        String emailHash = "";
        if (!StringUtils.isBlank(email)) {
            emailHash = HashFactory.getInstance().newHasher().hash(email, HashAlgorithm.DEFAULT).digest().toString();
            emailHash = emailHash.substring(0, 8);
        }
        tokenResponse.maskedEmail = emailHash;
        
        // Overwrites the saved token, so TokenStore.getUserType now reads the new access token as
        // PAYU_USER.
        tokenStore.saveToken(tokenResponse);
        return tokenResponse;
    }
}
