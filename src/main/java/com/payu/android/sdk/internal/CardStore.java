package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

/**
 * Remembers which payment method the user paid with last, by its mapped token.
 */
public final class CardStore {

    private static final String KEY_LAST_USED_TOKEN = "key_stored_cards";

    private final SharedPreferences preferences;

    public CardStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Maybe<String> getLastUsedToken() {
        return Maybe.fromNullable(preferences.getString(KEY_LAST_USED_TOKEN, null));
    }

    public void saveLastUsedToken(String mappedToken) {
        preferences.edit().putString(KEY_LAST_USED_TOKEN, mappedToken).commit();
    }
}
