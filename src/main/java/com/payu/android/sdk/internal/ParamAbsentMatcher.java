/*
 * Matches a URI that has no query parameter with the given name. Uri.getQueryParameter returns an
 * empty string for a parameter written as ?x=, so such a parameter counts as present, not absent.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

public final class ParamAbsentMatcher implements UriMatcher {
    private final String name;

    public ParamAbsentMatcher(String name) {
        this.name = name;
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        // For opaque URIs such as mailto: ones, getQueryParameter throws
        // UnsupportedOperationException instead of returning a result.
        return uri.getQueryParameter(this.name) == null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ParamAbsentMatcher paramAbsentMatcher = (ParamAbsentMatcher) obj;
        return HashUtil.equal(this.name, paramAbsentMatcher.name);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.name});
    }
}
