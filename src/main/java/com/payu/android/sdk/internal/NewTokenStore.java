/*
 * Persists a list of token strings as a JSON array under one preferences key, using the injected
 * serializer for both reading and writing.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class NewTokenStore {

    public SharedPreferences preferences;
    public AuthorizationTokenStore gson;

    public NewTokenStore(SharedPreferences preferences, AuthorizationTokenStore gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    private List<String> parseTokens(String rawTokens) {
        try {
            // The anonymous TypeToken subclass keeps the List<String> generic type at runtime, so
            // the serializer can build a typed list.
            Type listToken = new TypeToken<List<String>>() {
            }.getType();
            return (List) this.gson.fromJson(rawTokens, listToken);
        } catch (JsonSyntaxException exception) {
            // Malformed JSON gives an immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }
    }

    public final void setTokens(List<String> tokens) {
        // commit() writes synchronously before returning.
        this.preferences.edit().putString("NEW_TOKEN_LIST_KEY", this.gson.toJson(tokens)).commit();
    }

    public final List<String> getTokens() {
        // With nothing saved, the default is an empty JSON array, which parses to an empty list.
        String rawTokens = this.preferences.getString("NEW_TOKEN_LIST_KEY", "[]");
        return this.parseTokens(rawTokens);
    }
}
