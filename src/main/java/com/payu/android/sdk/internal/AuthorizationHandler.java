package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;

/**
 * Opens the payment server's authorization page in the view.
 */
public interface AuthorizationHandler {

    void handle(AuthorizationView flow, AuthorizationDetails details);
}
