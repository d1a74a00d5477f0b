/*
 * Maps OAuth error codes to translation keys for login error texts. INVALID_GRANT is the only code
 * with an entry, so a lookup for any other code returns null. DEFAULT_ERROR_KEY, the generic
 * LOGIN_ERROR key, is kept beside the map.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

import java.util.EnumMap;
import java.util.Map;

/**
 * The login error text for each OAuth error code.
 */
public final class ErrorMapper {

    public static final Map<OAuthErrorCode, TranslationKey> ERROR_KEYS = new EnumMap<OAuthErrorCode, TranslationKey>(OAuthErrorCode.class);
    public static final TranslationKey DEFAULT_ERROR_KEY = TranslationKey.LOGIN_ERROR;

    static {
        ERROR_KEYS.put(OAuthErrorCode.INVALID_GRANT, TranslationKey.WRONG_LOGIN_OR_PASSWORD);
    }

    public final Translation translation = TranslationFactory.getInstance();
}
