/*
 * Exchanges a refresh token for a new session token on behalf of a merchant, and keeps the session
 * store in step with the outcome. Callers must set the public refreshToken and merchantToken
 * fields before calling refresh.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.TokenStore.UserType;

public final class MerchantTokenRefresher {
    public String refreshToken = null;
    private OAuthTokenClient tokenService;
    private TokenResponseMapper tokenParser;
    private UserStore sessionStore;
    private OAuthErrorMapper errorMapper;
    public String merchantToken;

    public MerchantTokenRefresher(OAuthTokenClient tokenService, UserStore sessionStore, TokenResponseMapper tokenParser, OAuthErrorMapper errorMapper) {
        this.tokenService = tokenService;
        this.sessionStore = sessionStore;
        this.tokenParser = tokenParser;
        this.errorMapper = errorMapper;
    }

    public final Maybe<Token> refresh() throws ParseException {
        Preconditions.checkNotNull(refreshToken, "Refresh cannot be null");
        Preconditions.checkNotNull(merchantToken, "Merchant token has to be set");
        try {
            // On success, the parsed token replaces the stored PAYU_USER session.
            TokenResponse tokenResponse = tokenService.refreshToken("trusted_merchant_refresh_token", merchantToken, refreshToken);
            Token token = tokenParser.map(tokenResponse);
            sessionStore.save(UserType.PAYU_USER, token);
            return Maybe.of(token);
        } catch (ApiException2 e) {
            OAuthErrorCode code = OAuthErrorMapper.toErrorCode(e);
            // Only an invalid grant clears the session and throws. Any other API error falls
            // through to an empty result and leaves the old session in place.
            if (OAuthErrorCode.INVALID_GRANT.equals(code)) {
                sessionStore.remove(UserType.PAYU_USER);
                throw new ParseException("Refresh token is invalid");
            }
        }
        return Maybe.empty();
    }
}
