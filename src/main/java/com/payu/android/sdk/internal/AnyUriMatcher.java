/*
 * Combines several UriMatcher objects into one and asks IterableUtils.any, with a predicate built
 * for the given URI, whether any of them accepts it. Equality and hash code depend only on the
 * wrapped list, so two instances built from equal matchers in the same order compare equal.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public final class AnyUriMatcher implements UriMatcher {
    private List<UriMatcher> matchers;

    public AnyUriMatcher(UriMatcher... matchers) {
        // Arrays.asList wraps the varargs array in a fixed-size list, so no matcher can be added
        // or removed after construction.
        this.matchers = Arrays.asList(matchers);
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        return IterableUtils.any(this.matchers, UriMatcherPredicate.forUri(uri));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AnyUriMatcher anyUriMatcher = (AnyUriMatcher) obj;
        return HashUtil.equal(this.matchers, anyUriMatcher.matchers);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.matchers});
    }
}
