/*
 * Runs Facebook and Google sign-in for subclass screens and turns each outcome into a sticky
 * SocialLoginResponse event. A SocialLoginRequest received on the main thread starts one
 * provider's flow. initSocialClients must have run first, because the Google path uses
 * googleApiClient without a null check. Facebook results return through onActivityResult into the
 * lazily built CallbackManager and its registered callback, while Google results arrive through an
 * Activity Result launcher. Both paths post a response with code 0 (Facebook) or 1 (Google), plus
 * the token on success, then sign out of that provider so the next request starts without a cached
 * session.
 */
package pl.calvivio.taxi.ui.activities;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.events.SocialLoginRequest;
import pl.calvivio.taxi.models.events.SocialLoginResponse;

import app.support.AppUtils;
import app.support.DelayedEventPoster;

/**
 * Base activity for views with Facebook and Google sign-in. Handles setting up the external APIs
 * and reports the login results as events.
 */
public abstract class BaseSocialActivity extends BaseActivity {

    /**
     * Looked up in the granted permission set after each Facebook login; a login whose token lacks
     * it is never reported as a success.
     */
    private static final String FACEBOOK_EMAIL_PERMISSION = "email";

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> facebookCallback;
    private GoogleSignInClient googleApiClient;
    private LoginManager loginManager;
    /**
     * Guards initSocialClients so the SDK setup runs at most once per activity instance.
     */
    private boolean socialClientsInitialized;

    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * Activity Result API requires. A null account, an ID token that AppUtils.isNotEmpty rejects,
     * or an ApiException each post the Google failure event. The client is then signed out in
     * every case.
     */
    private final ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String token = account != null ? account.getIdToken() : null;
                    if (AppUtils.isNotEmpty(token)) {
                        onGoogleTokenReceived(token);
                    } else {
                        onGoogleLoginFailed();
                    }
                } catch (ApiException e) {
                    onGoogleLoginFailed();
                }
                disconnectFromGoogle();
            }
    );

    public BaseSocialActivity() {
        this.socialClientsInitialized = false;
    }

    private void disconnectFromGoogle() {
        if (googleApiClient != null) {
            googleApiClient.signOut();
        }
    }

    /**
     * Built once and reused, so the callback registered with the CallbackManager is the same
     * instance. Cancel and error post the Facebook failure event. A success without the email
     * permission posts no event and restarts the login asking for email, which repeats until the
     * user grants it, cancels or an error occurs.
     */
    private FacebookCallback<LoginResult> getFacebookCallback() {
        if (facebookCallback == null) {
            facebookCallback = new FacebookCallback<LoginResult>() {

                @Override
                public void onCancel() {
                    onFacebookLoginFailed();
                }

                @Override
                public void onError(FacebookException exception) {
                    onFacebookLoginFailed();
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken.getPermissions().contains(FACEBOOK_EMAIL_PERMISSION)) {
                        String token = accessToken.getToken();
                        reportFacebookLoginResult(token);
                        LoginManager.getInstance().logOut();
                    } else {
                        // The email permission is required, so ask for it again.
                        dismissProgressDialog();
                        showToast(R.string.facebook_email_error);
                        loginManager.logInWithReadPermissions(BaseSocialActivity.this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
                    }
                }
            };
        }
        return facebookCallback;
    }

    private CallbackManager getFacebookCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    /**
     * The callback is registered only on the first call, since loginManager is assigned here;
     * later calls just start a new login with the email read permission.
     */
    private void initFacebookLogin() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
            loginManager.registerCallback(getFacebookCallbackManager(), getFacebookCallback());
        }
        loginManager.logInWithReadPermissions(this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
    }

    private void initFacebookSdk() {
        AppEventsLogger.activateApp(getApplication());
    }

    /**
     * Needs initSocialClients to have run, or googleApiClient is null here. onActivityChange is
     * called before the sign-in screen is launched.
     */
    private void initGooglePlusLogin() {
        Intent signInIntent = googleApiClient.getSignInIntent();
        onActivityChange();
        googleSignInLauncher.launch(signInIntent);
    }

    private void initGooglePlusSdk() {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        googleApiClient = GoogleSignIn.getClient(this, googleSignInOptions);
    }

    private void onFacebookLoginFailed() {
        DelayedEventPoster.postStickyEvent(new SocialLoginResponse(0));
    }

    private void onFacebookTokenReceived(String token) {
        DelayedEventPoster.postStickyEvent(new SocialLoginResponse(0, token));
    }

    private void onGoogleLoginFailed() {
        DelayedEventPoster.postStickyEvent(new SocialLoginResponse(1));
    }

    private void onGoogleTokenReceived(String token) {
        DelayedEventPoster.postStickyEvent(new SocialLoginResponse(1, token));
    }

    /**
     * A token that AppUtils.isNotEmpty rejects is reported as a failure rather than as a success
     * with no token.
     */
    private void reportFacebookLoginResult(String token) {
        if (AppUtils.isNotEmpty(token)) {
            onFacebookTokenReceived(token);
        } else {
            onFacebookLoginFailed();
        }
    }

    void initSocialClients() {
        if (!socialClientsInitialized) {
            initFacebookSdk();
            initGooglePlusSdk();
            socialClientsInitialized = true;
        }
    }

    /**
     * Passes each result on to the Facebook CallbackManager, which routes it to the registered
     * callback. callbackManager stays null until the first Facebook login, so earlier results
     * reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Priority 1 makes EventBus deliver this event before lower-priority subscribers in the same
     * thread mode. Any mode other than 0 or 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventMainThread(SocialLoginRequest event) {
        // Mode 0 is Facebook, mode 1 is Google.
        switch (event.mode) {
            case 0:
                initFacebookLogin();
                break;
            case 1:
                initGooglePlusLogin();
                break;
        }
    }
}
