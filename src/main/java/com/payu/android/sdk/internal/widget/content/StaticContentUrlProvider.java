/*
 * Builds full static-content URLs by joining the environment's base URL and a path.
 */
package com.payu.android.sdk.internal.widget.content;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public class StaticContentUrlProvider {

    private RestEnvironment mRestEnvironment;

    public StaticContentUrlProvider(RestEnvironment restEnvironment) {
        mRestEnvironment = restEnvironment;
    }

    /**
     * Reads the base on each call and concatenates without adding a separator: base "B" and path
     * "/p" give "B/p".
     */
    public String get(String path) {
        StringBuilder builder = new StringBuilder(mRestEnvironment.getStaticContentUrl());
        builder.append(path);
        return builder.toString();
    }
}
