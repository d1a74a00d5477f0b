package com.payu.android.sdk.internal;

/**
 * The payment server's card registration API.
 */
public interface ApiClient {

    /**
     * @param signedRequest the signed card request
     */
    ApiResponse2 send(String signedRequest);
}
