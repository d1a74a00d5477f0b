/*
 * Matches a URI whose path, up to its first ';', equals the given segment exactly.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Splitter;

import android.net.Uri;

import java.util.List;

public final class PathSegmentMatcher implements UriMatcher {
    private final String segment;

    public PathSegmentMatcher(String segment) {
        this.segment = segment;
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        // For example, the path /checkout;token=abc splits first into /checkout, so a matcher
        // built with /checkout accepts it; the leading slash is part of the comparison, and
        // getPath returns null for URIs that have no path.
        List segments = ListUtils.toList(Splitter.on(';').split(uri.getPath()).iterator());
        if (segments.isEmpty()) {
            return false;
        }
        return ((String) segments.get(0)).equals(this.segment);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PathSegmentMatcher pathSegmentMatcher = (PathSegmentMatcher) obj;
        return HashUtil.equal(this.segment, pathSegmentMatcher.segment);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.segment});
    }
}
