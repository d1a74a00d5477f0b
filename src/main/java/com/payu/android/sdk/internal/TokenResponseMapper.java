/*
 * Turns a token response into a Token.
 */
package com.payu.android.sdk.internal;

public final class TokenResponseMapper {

    public Token map(TokenResponse response) throws ParseException {
        // A null response, or an access token that is null, empty or only spaces, throws
        // ParseException; every other field is dropped.
        if (response == null || StringUtils.isBlank(response.accessToken)) {
            throw new ParseException("No access token");
        }
        return new Token(response.accessToken);
    }
}
