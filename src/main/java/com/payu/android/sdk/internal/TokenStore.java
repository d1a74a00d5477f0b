/*
 * Keeps two tokens in shared preferences: a plain merchant access token under
 * "key_oauth_access_token", and the user's whole TokenResponse as JSON under
 * "KEY_STORED_OAUTH_TOKEN". getUserType classifies a presented token by which of the two it
 * contains.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;

import java.util.UUID;

public final class TokenStore {

    private SharedPreferences preferences;
    private final AuthorizationTokenStore gson;

    public enum UserType {
        MERCHANT_USER, PAYU_USER, NONE
    }

    public TokenStore(final SharedPreferences preferences, final AuthorizationTokenStore gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    private static boolean containsToken(String fullToken, String partialToken) {
        // Substring test, so a header like "Bearer abc" matches a stored "abc"; a blank value on
        // either side never matches.
        return !StringUtils.isBlank(partialToken) && !StringUtils.isBlank(fullToken) && fullToken.contains(partialToken);
    }

    private void putToken(final String token, String key) {
        // commit() writes synchronously, so getUserType sees a new token right away.
        preferences.edit().putString(key, token).commit();
    }

    public UserType getUserType(final String fullToken) {
        Maybe<TokenResponse> authToken = loadToken();
        boolean isMerchant = containsToken(fullToken, preferences.getString("key_oauth_access_token", null));
        boolean isPayU = authToken.isPresent() && containsToken(fullToken, authToken.get().accessToken);

        // The stored user token wins over the merchant token when both match.
        if (isPayU) {
            return UserType.PAYU_USER;
        } else if (isMerchant) {
            return UserType.MERCHANT_USER;
        } else {
            return UserType.NONE;
        }
    }

    public String generateAndSaveToken() {
        String token = UUID.randomUUID().toString();
        putToken(token, "key_oauth_access_token");
        return token;
    }

    public void saveToken(TokenResponse authToken) {
        putToken(gson.toJson(authToken), "KEY_STORED_OAUTH_TOKEN");
    }

    Maybe<TokenResponse> loadToken() {
        try {
            // Malformed JSON yields an empty Maybe, as does a null parse result.
            return Maybe.fromNullable(gson.fromJson(preferences.getString("KEY_STORED_OAUTH_TOKEN", null), TokenResponse.class));
        } catch (JsonSyntaxException e) {
            return Maybe.empty();
        }
    }
}
