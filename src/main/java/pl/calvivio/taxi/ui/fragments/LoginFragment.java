/*
 * Login screen for email and password or a social provider. loginUser validates both fields and
 * sends a LoginRequest. A LoginResponse saves the user and posts LoginEvent. The social buttons
 * post a SocialLoginRequest with a provider code. The sticky SocialLoginResponse that comes back
 * is consumed once and turned into a token-based LoginRequest. ServerErrors raised by LoginRequest
 * are shown as an error dialog.
 */
package pl.calvivio.taxi.ui.fragments;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.LoginResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.models.events.LoginEvent;
import pl.calvivio.taxi.models.events.SocialLoginRequest;
import pl.calvivio.taxi.models.events.SocialLoginResponse;

import app.support.AppUtils;
import app.support.Validator;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.background_image) ImageView backgroundImageView;
    @BindView(R.id.input_email) EditText emailField;
    @BindView(R.id.input_password) EditText passwordField;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    private void saveUserData(LoginResponse loginResponse) {
        new User(loginResponse).saveInstance(getActivity());
    }

    /**
     * Returns null for an invalid address and marks the field with an error, so callers only need
     * a null check.
     */
    private String verifiedEmail() {
        String email = emailField.getText().toString();

        if (!Validator.isValidEmail(email)) {
            emailField.setError(getString(R.string.input_error_email));

            return null;
        }

        return email;
    }

    private String verifiedPassword() {
        String password = passwordField.getText().toString();

        if (!Validator.isValidPassword(password, true)) {
            passwordField.setError(getString(R.string.input_error_password_empty));

            return null;
        }

        return password;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_launch_login;
    }

    @Override
    void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_login);
    }

    @OnClick(R.id.button_login)
    void loginUser() {
        String email = verifiedEmail();
        // Both validators run before the null check, so both fields show their errors at once;
        // combining the calls with && would hide the password error whenever the email fails.
        String password = verifiedPassword();

        if ((email != null) && (password != null)) {
            showProgressDialog(R.string.progress_login);

            // The first argument selects the login type, and social logins pass the provider type
            // there instead.
            new LoginRequest("email", email, password).send();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResponse loginResponse) {
        dismissProgressDialog();

        saveUserData(loginResponse);

        EventBus.getDefault().post(new LoginEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError serverError) {
        // ServerError events are shared by all requests, so only errors from LoginRequest are
        // shown here.
        if (serverError.isRequestClass(LoginRequest.class)) {
            showErrorDialog(serverError);
        }
    }

    /**
     * Sticky delivery hands over a response posted while this fragment was not registered. isValid
     * and invalidate stop the same instance being handled twice before removeStickyEvent runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLoginResponse socialLoginResponse) {
        if (socialLoginResponse.isValid()) {
            socialLoginResponse.invalidate();
            dismissProgressDialog();

            if (socialLoginResponse.isSuccess()) {
                showProgressDialog(R.string.progress_login);

                new LoginRequest(socialLoginResponse.getType(), socialLoginResponse.getToken()).send();
            } else {
                showToast(socialLoginResponse.getErrorMessage());
            }

            // Removed on success and on failure, so a later registration does not receive it
            // again.
            EventBus.getDefault().removeStickyEvent(socialLoginResponse);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.setBackgroundForTimeOfDay(backgroundImageView);
    }

    @Override
    void popFragment() {
        // Hides the keyboard before the fragment leaves the screen.
        hideKeyboard(getView());

        super.popFragment();
    }

    @OnClick(R.id.button_facebook)
    void requestFacebookLogin() {
        showProgressDialog(R.string.progress_facebook);

        // The provider is chosen by the numeric code, and the result comes back as a
        // SocialLoginResponse.
        EventBus.getDefault().post(new SocialLoginRequest(0));
    }

    @OnClick(R.id.button_google_plus)
    void requestGooglePlusLogin() {
        showProgressDialog(R.string.progress_google_plus);

        EventBus.getDefault().post(new SocialLoginRequest(1));
    }

    @OnClick(R.id.button_password_reset)
    void requestPasswordReminder() {
        // Prefills the reset screen with whatever is typed, valid or not.
        addFragment(PasswordResetFragment.newInstance(emailField.getText().toString()), R.id.fragment_wrapper);
    }

}
