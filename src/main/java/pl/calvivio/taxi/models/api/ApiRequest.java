/*
 * Base class for all requests. Each instance takes its own ApiAuth copy when constructed, so its
 * uuid is fixed for the request's lifetime.
 */
package pl.calvivio.taxi.models.api;

import app.support.AppUtils;

public abstract class ApiRequest {

    private final ApiAuth auth = ApiAuth.getInstance();


    public String getHash() {
        // Passes this request's uuid and a fixed key string to AppUtils.hmacSha512.
        return AppUtils.hmacSha512(auth.getUuid(), "HASH_SALT_PLACEHOLDER");
    }


    public String getUuid() {
        return auth.getUuid();
    }


    public abstract void send();
}
