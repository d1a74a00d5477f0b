/*
 * Tests Facebook and Google sign-in without the real SDK screens. Tapping a social button makes
 * the SDK start an activity for result. answer takes that recorded start from Robolectric's shadow
 * activity, feeds back the given result code and intent through receiveResult, and idles the main
 * looper so the app handles it. Successful sign-ins must end on PhoneVerificationActivity, and a
 * cancelled Facebook login must show the Facebook error toast.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.login.FacebookLoginScreen;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.LoginFragment;
import pl.calvivio.taxi.ui.fragments.RegistrationFragment;

/**
 * Sign-in with Facebook and Google. The SDKs start their sign-in screens; the test
 * plays those screens and hands their result back to the app as the phone would.
 */
public class SocialSignInTest extends ScreenTest {

    /** The sign-in screen the app started, answered with this result. */
    private static void answer(Activity activity, int resultCode, Intent result) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The test fails here if the app started no activity for result.
        assertNotNull(started);
        shadow.receiveResult(started.intent, resultCode, result == null ? null : result);
        // Idling runs the app's result handling and any work it posts before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent facebookScreen(Activity activity) {
        // Peeking leaves the recorded start in place for answer to consume, and lets the Facebook
        // result be built from the request intent itself.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void facebookRegistrationLeadsToPhoneVerification() {
        LaunchActivity activity = launch();
        tap(screen(activity), R.id.button_register);
        tap(shown(activity, RegistrationFragment.class).requireView(), R.id.button_facebook);
        // In the registration path the agreements dialog comes before the Facebook screen is
        // started.
        RegistrationTest.acceptAgreements(activity);
        // nanoTime makes the token new for each run, so the backend double has no account under it
        // yet.
        String token = "fb-token-" + System.nanoTime();
        answer(activity, Activity.RESULT_OK, FacebookLoginScreen.signedIn(facebookScreen(activity), token, "email", "public_profile"));
        assertEquals(".ui.activities.PhoneVerificationActivity", screenName(nextScreen()));
        // The backend double must record the new account under the Facebook token.
        assertNotNull(backend.account(token));
    }

    @Test
    public void googleLoginLeadsToPhoneVerification() {
        String token = "google-token-" + System.nanoTime();
        // recordEvents subscribes the test to EventBus so that awaitEvent can receive the response
        // to a request sent directly.
        recordEvents();
        // The Google account is registered beforehand, so the login path meets an account that
        // already exists.
        new RegistrationRequest("google", token, null).send();
        awaitEvent(RegistrationResponse.class);

        LaunchActivity activity = launch();
        tap(screen(activity), R.id.button_login);
        tap(shown(activity, LoginFragment.class).requireView(), R.id.button_google_plus);
        // The expiry value Long.MAX_VALUE / 1000 stays far in the future and can still be
        // multiplied by 1000 without overflowing a long.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", token, "anna@example.com", "Anna", "Anna", "Lis",
                Uri.EMPTY, Long.MAX_VALUE / 1000, "g-1", Collections.emptySet());
        // The result carries the account and a success status under the extra keys the sign-in
        // result is read from.
        answer(activity, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertEquals(".ui.activities.PhoneVerificationActivity", screenName(nextScreen()));
    }

    @Test
    public void cancelledFacebookLoginShowsToast() {
        LaunchActivity activity = launch();
        tap(screen(activity), R.id.button_login);
        tap(shown(activity, LoginFragment.class).requireView(), R.id.button_facebook);
        answer(activity, Activity.RESULT_CANCELED, null);
        // The toast may be posted after the result is handled, so the test waits for it before
        // comparing its text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.dialog_error_facebook_login), ShadowToast.getTextOfLatestToast());
    }
}
