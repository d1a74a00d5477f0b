package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;

/**
 * The merchant's user, as the payment server knows them.
 */
public final class UserIdentityReceivedEvent {

    public final UserIdentity userIdentity;

    public UserIdentityReceivedEvent(UserIdentity userIdentity) {
        this.userIdentity = userIdentity;
    }
}
