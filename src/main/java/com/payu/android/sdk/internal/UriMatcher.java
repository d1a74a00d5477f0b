package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * Tells whether an address is one the SDK looks for.
 */
public interface UriMatcher {

    boolean matches(Uri uri);
}
