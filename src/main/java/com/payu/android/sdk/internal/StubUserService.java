/*
 * Answers password-reset checks from markers in the email and returns a fixed user identity. An
 * email containing "notexist" fails with the not-exist key, one containing "resetlimit" fails with
 * the limit key, and any other succeeds with no message. The "notexist" check runs first.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;

public final class StubUserService implements SessionManager2 {

    @Override
    public PasswordResetResult checkPasswordReset(PasswordResetRequest request) {
        if (request.email.contains("notexist")) {
            return new PasswordResetResult(false, "user.error.not.exist");
        } else if (request.email.contains("resetlimit")) {
            return new PasswordResetResult(false, "password.reset.limit.exceed");
        } else {
            return new PasswordResetResult(true, null);
        }
    }

    @Override
    public UserIdentity getUserIdentity() {
        return new UserIdentity("user@store.example", "1234");
    }
}
