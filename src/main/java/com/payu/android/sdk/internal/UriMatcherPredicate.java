/*
 * Tests matchers against one fixed Uri; instances are made only through forUri.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * Matches the matchers that match the address.
 */
public final class UriMatcherPredicate implements Condition<UriMatcher> {

    private final Uri uri;

    private UriMatcherPredicate(Uri uri) {
        this.uri = uri;
    }

    public static UriMatcherPredicate forUri(Uri uri) {
        return new UriMatcherPredicate(uri);
    }

    @Override
    public boolean matches(Object matcher) {
        // The cast throws ClassCastException for anything that is not a UriMatcher.
        return ((UriMatcher) matcher).matches(uri);
    }
}
