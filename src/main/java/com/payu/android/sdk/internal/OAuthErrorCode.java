package com.payu.android.sdk.internal;

/**
 * OAuth error codes of the payment server.
 */
public enum OAuthErrorCode {
    INVALID_CLIENT, INVALID_GRANT, UNAUTHORIZED_CLIENT, UNKNOWN
}
