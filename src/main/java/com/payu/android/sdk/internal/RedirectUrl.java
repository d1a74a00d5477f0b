/*
 * Wraps a Uri; getHost returns its host, or throws if uri is null.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

public final class RedirectUrl {

    public final Uri uri;

    public RedirectUrl(Uri uri) {
        this.uri = uri;
    }

    public String getHost() {
        return uri.getHost();
    }
}
