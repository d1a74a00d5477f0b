/*
 * Matches a URI when its host, compared exactly and case-sensitively through the list's contains,
 * is one of the given strings; a URI without a host is looked up as null.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import java.util.List;

public final class HostUriMatcher implements UriMatcher {
    private final List<String> hosts;

    public HostUriMatcher(List<String> list) {
        // The list is stored as given and not copied, so later changes the caller makes to it
        // affect both matching and equality.
        this.hosts = list;
    }

    @Override // com.payu.android.sdk.internal.UriMatcher
    public final boolean matches(Uri uri) {
        return this.hosts.contains(uri.getHost());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HostUriMatcher hostUriMatcher = (HostUriMatcher) obj;
        return HashUtil.equal(this.hosts, hostUriMatcher.hosts);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(new Object[]{this.hosts});
    }
}
