/*
 * Counterpart of ParamAbsentMatcher: matches when the named query parameter occurs in the URI,
 * even with an empty value such as ?x=, because getQueryParameter then returns an empty string
 * rather than null.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

public final class ParamPresentMatcher implements UriMatcher {
    private final String name;

    public ParamPresentMatcher(String name) {
        this.name = name;
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        // For opaque URIs such as mailto: ones, getQueryParameter throws
        // UnsupportedOperationException instead of returning false.
        return uri.getQueryParameter(this.name) != null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ParamPresentMatcher paramPresentMatcher = (ParamPresentMatcher) obj;
        return HashUtil.equal(this.name, paramPresentMatcher.name);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.name});
    }
}
