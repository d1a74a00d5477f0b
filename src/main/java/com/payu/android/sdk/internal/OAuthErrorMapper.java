package com.payu.android.sdk.internal;

import java.util.Locale;

/**
 * Reads the OAuth error code the payment server answered with.
 */
public final class OAuthErrorMapper {

    public static OAuthErrorCode toErrorCode(ApiException2 exception) {
        String error = String.valueOf(exception.getMessage()).toUpperCase(Locale.US);
        for (OAuthErrorCode code : OAuthErrorCode.values()) {
            if (code.name().equals(error)) {
                return code;
            }
        }
        return OAuthErrorCode.UNKNOWN;
    }
}
