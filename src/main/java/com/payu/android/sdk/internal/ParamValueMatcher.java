/*
 * Matches a URI whose named query parameter equals the pair's value exactly, with case counted. If
 * the parameter occurs more than once, getQueryParameter returns only its first value, and only
 * that value is compared.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

public final class ParamValueMatcher implements UriMatcher {
    private final NameValuePair pair;

    public ParamValueMatcher(NameValuePair nameValuePair) {
        this.pair = nameValuePair;
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        // Calling equals on the expected value means that a missing parameter, for which
        // getQueryParameter returns null, simply fails to match.
        return this.pair.value.equals(uri.getQueryParameter(this.pair.name));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ParamValueMatcher paramValueMatcher = (ParamValueMatcher) obj;
        return HashUtil.equal(this.pair, paramValueMatcher.pair);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.pair});
    }
}
