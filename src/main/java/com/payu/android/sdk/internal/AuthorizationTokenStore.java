package com.payu.android.sdk.internal;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Writes and reads the JSON the SDK stores and sends.
 */
public final class AuthorizationTokenStore {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The body sent to the payment server.
     */
    public String encode(Object payload) {
        return toJson(payload);
    }

    /**
     * The request as the payment server takes it, with the merchant's sender id.
     */
    public String sign(BaseRequest request) {
        return toJson(request);
    }
}
