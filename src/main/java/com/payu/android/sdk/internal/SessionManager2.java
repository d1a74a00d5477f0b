/*
 * getUserIdentity returns the current user's identity; checkPasswordReset takes a
 * PasswordResetRequest and answers with a PasswordResetResult.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;

/**
 * The payment server's user service.
 */
public interface SessionManager2 {

    UserIdentity getUserIdentity();

    PasswordResetResult checkPasswordReset(PasswordResetRequest request);
}
