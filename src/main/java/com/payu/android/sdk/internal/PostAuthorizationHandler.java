/*
 * Starts authorization by POSTing encoded parameters to the redirect URI in the flow's web view,
 * or reports an ERROR result when there is no URI.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;

import java.util.Map;

public final class PostAuthorizationHandler implements AuthorizationHandler {

    @Override
    public final void handle(AuthorizationView flow, AuthorizationDetails details) {
        String redirectUrl = details.redirectUri.orNull();
        Map parameters = (Map) details.postParameters.orNull();
        if (StringUtils.isNullOrEmpty(redirectUrl)) {
            // When no listener is set, the EMPTY listener receives the result.
            flow.listener.or(AuthorizationView.AuthorizationListener.EMPTY).onAuthorizationFinished(AuthorizationView.AuthorizationResult.ERROR);
        } else {
            flow.webView.clearSslPreferences();
            // The parameters are null when absent and are handed to the builder as they are.
            byte[] postData = flow.postDataBuilder.build(parameters);
            flow.webView.postUrl(redirectUrl, postData);
        }
    }
}
