/*
 * Starts authorization by loading the redirect URI in the flow's web view, or reports ERROR to the
 * listener when the URI is null or empty.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;

public final class UrlAuthorizationHandler implements AuthorizationHandler {

    @Override
    public final void handle(AuthorizationView flow, AuthorizationDetails details) {
        String redirectUrl = details.redirectUri.orNull();
        if (StringUtils.isNullOrEmpty(redirectUrl)) {
            flow.listener.or(AuthorizationView.AuthorizationListener.EMPTY).onAuthorizationFinished(AuthorizationView.AuthorizationResult.ERROR);
        } else {
            // Clears remembered SSL error decisions from earlier loads before this URL is loaded.
            flow.webView.clearSslPreferences();
            flow.webView.loadUrl(redirectUrl);
        }
    }
}
