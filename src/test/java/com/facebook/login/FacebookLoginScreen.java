package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Arrays;

/**
 * Plays Facebook's login screen in tests: the result it returns to the app for the login request
 * the app started (the sign-in service itself can't be reached here).
 */
public final class FacebookLoginScreen {

    private FacebookLoginScreen() {
    }

    public static Intent signedIn(Intent loginScreen, String token, String... grantedPermissions) {
        LoginClient.Request request = loginScreen.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-" + token,
                Arrays.asList(grantedPermissions), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
