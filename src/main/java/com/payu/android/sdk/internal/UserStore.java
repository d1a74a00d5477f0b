package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.TokenStore.UserType;

/**
 * Keeps the OAuth token of each kind of user.
 */
public interface UserStore {

    Maybe<Token> get(UserType userType);

    void save(UserType userType, Token token);

    boolean contains(UserType userType);

    void remove(UserType userType);
}
