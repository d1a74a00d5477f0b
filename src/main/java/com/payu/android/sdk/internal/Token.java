/*
 * Holds one access token string as given, with no checks.
 */
package com.payu.android.sdk.internal;

/**
 * An OAuth access token.
 */
public final class Token {

    public final String accessToken;

    public Token(String accessToken) {
        this.accessToken = accessToken;
    }
}
