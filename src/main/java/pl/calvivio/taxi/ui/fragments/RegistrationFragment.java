/*
 * Registers a user by email or through a Facebook or Google login, and each path passes through an
 * agreements dialog first. A registration button calls displayAgreementsDialog. With a cached
 * AgreementsInfoResponse it opens AgreementsDialog at once; without one it remembers the type and
 * requests the info first. A TermsActionEvent then either sends an email RegistrationRequest
 * straight away or caches the event and posts a SocialLoginRequest. That request's sticky
 * SocialLoginResponse leads to a social RegistrationRequest. A RegistrationResponse stores the
 * user and posts a LoginEvent.
 */
package pl.calvivio.taxi.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AgreementsInfoRequest;
import pl.calvivio.taxi.models.api.AgreementsInfoResponse;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.models.events.ErrorDialogActionEvent;
import pl.calvivio.taxi.models.events.LoginEvent;
import pl.calvivio.taxi.models.events.SocialLoginRequest;
import pl.calvivio.taxi.models.events.SocialLoginResponse;
import pl.calvivio.taxi.models.events.TermsActionEvent;
import pl.calvivio.taxi.ui.dialogs.AgreementsDialog;

import app.support.AppUtils;
import app.support.Validator;

public class RegistrationFragment extends BaseFragment {

    @BindView(R.id.background_image) ImageView backgroundImageView;
    @BindView(R.id.input_email) EditText emailField;
    @BindView(R.id.input_email_repeat) EditText emailRepeatField;
    @BindView(R.id.input_password) EditText passwordField;
    @BindView(R.id.input_first_name) EditText firstNameField;
    @BindView(R.id.input_last_name) EditText lastNameField;
    @BindView(R.id.button_terms_and_conditions) Button termsAndConditionsButton;

    /**
     * The registration type waiting for agreements info to arrive, or null when nothing is
     * waiting. Whether it is set decides if an AgreementsInfoResponse or an agreements error is
     * shown to the user.
     */
    protected String pendingTermsRegistrationType;
    /**
     * The last TermsActionEvent of a social type, kept until the matching SocialLoginResponse
     * arrives so it can go into the RegistrationRequest.
     */
    protected TermsActionEvent termsActionEventCache;
    /**
     * Cached agreements info. It is null until fetched and is reset to null when a fetch fails.
     */
    protected AgreementsInfoResponse agreementsInfo;

    /**
     * With cached info the dialog opens at once and any pending type is cleared. Otherwise the
     * type is remembered and a request is sent under a progress dialog, and the
     * AgreementsInfoResponse subscriber calls this method again. A repeated call while the info is
     * still missing sends another request and overwrites the pending type.
     */
    private void displayAgreementsDialog(final String registrationType) {
        if (agreementsInfo != null) {
            // Clear pending registration type.
            pendingTermsRegistrationType = null;

            // Show registration dialog.
            logAnalyticsEvent(R.string.firebase_dialog_registration_agreements);
            AgreementsDialog.newInstance(registrationType, agreementsInfo).show(this);
        } else {
            // Set up pending registration type.
            pendingTermsRegistrationType = registrationType;

            // Request agreements info.
            showProgressDialog(R.string.progress_agreements_info);
            new AgreementsInfoRequest().send();
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all inline errors appear
     * together, and returns false if any check failed. The repeat-email match is tested only when
     * the email itself is valid and non-empty. For example, a valid email typed differently in the
     * repeat field marks only emailRepeatField.
     */
    private boolean isRegistrationDataCorrect() {
        boolean dataCorrect = true;

        // Verify the email address.
        final String emailAddress = emailField.getText().toString();
        if (!Validator.isValidEmail(emailAddress)) {
            dataCorrect = false;
            emailField.setError(getString(R.string.input_error_email));
        } else if (AppUtils.isNotEmpty(emailAddress) &&
                !emailAddress.equals(emailRepeatField.getText().toString())) {
            dataCorrect = false;
            emailRepeatField.setError(getString(R.string.input_error_email_repeat));
        }

        // Verify the password.
        if (!Validator.isValidPassword(passwordField.getText().toString(), false)) {
            dataCorrect = false;
            passwordField.setError(getString(R.string.input_error_password));
        }

        // Verify the first name.
        if (!Validator.isPresent(firstNameField.getText().toString())) {
            dataCorrect = false;
            firstNameField.setError(getString(R.string.input_error_first_name));
        }

        // Verify the last name.
        if (!Validator.isPresent(lastNameField.getText().toString())) {
            dataCorrect = false;
            lastNameField.setError(getString(R.string.input_error_last_name));
        }

        return dataCorrect;
    }

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    /**
     * Builds a User from the response and saves it. The phone is stored as unverified only when it
     * is non-empty; otherwise any earlier stored number is left untouched.
     */
    private void saveUserData(RegistrationResponse response) {
        FragmentActivity activity = getActivity();
        User user = new User(response);
        user.saveInstance(activity);

        // The response may come without a phone number.
        final String phone = response.getPhoneNumber();
        if (AppUtils.isNotEmpty(phone)) {
            PreferenceStore.saveUnverifiedPhone(activity, phone);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_launch_registration;
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_registration);

        // Format terms and conditions text view.
        termsAndConditionsButton.setText(Html.fromHtml(getString(R.string.button_terms_and_conditions)));

        // Request agreements information if needed.
        if (agreementsInfo == null) {
            // Fetched in the background without a progress dialog, so a later button press can
            // find the info already cached. If the fetch fails, agreementsInfo stays null and the
            // next press fetches it again.
            new AgreementsInfoRequest().send();
        }
    }

    /**
     * Caches the info. If a registration button was pressed while the info was missing, the flow
     * resumes by opening the dialog now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgreementsInfoResponse airs) {
        // Dismiss progress dialog.
        dismissProgressDialog();

        agreementsInfo = airs;

        if (pendingTermsRegistrationType != null) {
            displayAgreementsDialog(pendingTermsRegistrationType);
        }
    }

    /**
     * A successful registration leads straight to login: the user and any phone number are stored
     * first, and then LoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistrationResponse rr) {
        // Dismiss progress dialog.
        dismissProgressDialog();

        // Save user data locally.
        saveUserData(rr);

        // Post LoginEvent.
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Registration errors always show a dialog. Agreements errors clear the cache and show a
     * dialog only if a button press is waiting on the info, so a failed background fetch from
     * initFragment shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ServerError error) {
        if (error.isRequestClass(RegistrationRequest.class)) {
            showErrorDialog(error);
        } else if (error.isRequestClass(AgreementsInfoRequest.class)) {
            // Clear agreements information.
            dismissProgressDialog();
            agreementsInfo = null;

            // If we were waiting for information, then display an error message with retry prompt.
            if (pendingTermsRegistrationType != null) {
                // A positive answer to this dialog is handled by the ErrorDialogActionEvent
                // subscriber below, which sends the request again.
                showErrorDialog(error, 4096);
            }
        }
    }

    /**
     * Handles the answer to the agreements error dialog. A positive answer retries the fetch and
     * keeps pendingTermsRegistrationType, so a successful fetch then opens the agreements dialog.
     * Any other answer drops the pending type and ends that attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorDialogActionEvent event) {
        if (event.isRequestClass(AgreementsInfoRequest.class)) {
            if (event.isPositive()) {
                // Request agreements info.
                showProgressDialog(R.string.progress_agreements_info);
                new AgreementsInfoRequest().send();
            } else {
                pendingTermsRegistrationType = null;
            }
        }
    }

    /**
     * Sticky, and removed from the bus only after a valid response has been handled. On success a
     * RegistrationRequest is sent with the login type and token. The cached TermsActionEvent is
     * attached only when its registration type matches, and null is passed otherwise; a cached
     * "facebook" event, for example, is not sent with a "google" login. On failure the response's
     * error message is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(SocialLoginResponse slr) {
        if (slr.isValid()) {
            // Consume server response.
            slr.invalidate();

            // Clear progress dialog.
            dismissProgressDialog();

            if (slr.isSuccess()) {
                // Send social registration request.
                showProgressDialog(R.string.progress_registration);

                // Pass social login response data to Registration Request.
                final String type = slr.getType();

                // Validate cached terms & conditions events.
                TermsActionEvent event = null;
                if (termsActionEventCache != null && termsActionEventCache.isRegistrationType(type)) {
                    event = termsActionEventCache;
                }
                new RegistrationRequest(type, slr.getToken(), event).send();
            } else {
                showToast(slr.getErrorMessage());
            }

            // Consume sticky event.
            EventBus.getDefault().removeStickyEvent(slr);
        }
    }

    /**
     * For email, registration is sent at once with the current field values. Facebook and Google
     * instead cache the event and post a SocialLoginRequest, 0 for Facebook and 1 for Google as
     * the comments name them. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TermsActionEvent event) {
        // Send email registration request.
        if (event.isRegistrationType("email")) {
            showProgressDialog(R.string.progress_registration);
            new RegistrationRequest(
                    "email",
                    emailField.getText().toString(),
                    passwordField.getText().toString(),
                    firstNameField.getText().toString(),
                    lastNameField.getText().toString(),
                    event)
                    .send();
        } else if (event.isRegistrationType("facebook")) {
            // Cache terms & conditions event.
            termsActionEventCache = event;

            // Send social login request (facebook).
            EventBus.getDefault().post(new SocialLoginRequest(0));
        } else if (event.isRegistrationType("google")) {
            // Cache terms & conditions event.
            termsActionEventCache = event;

            // Send social login request (google).
            EventBus.getDefault().post(new SocialLoginRequest(1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied again on every resume, so the background follows the time of day when the user
        // comes back later.
        AppUtils.setBackgroundForTimeOfDay(backgroundImageView);
    }

    @Override
    void popFragment() {
        // Hides the keyboard for the whole fragment view before the fragment is popped.
        hideKeyboard(getView());
        super.popFragment();
    }

    @OnClick(R.id.button_register)
    void registerUser() {
        if (isRegistrationDataCorrect()) {
            // Verify the agreements and start the registration process.
            displayAgreementsDialog("email");
        }
    }

    /**
     * The social buttons skip field validation and go straight to the agreements dialog.
     */
    @OnClick(R.id.button_facebook)
    void requestFacebookLogin() {
        // Verify the agreements and then start the social login process.
        displayAgreementsDialog("facebook");
    }

    @OnClick(R.id.button_google_plus)
    void requestGooglePlusLogin() {
        // Verify the agreements and then start the social login process.
        displayAgreementsDialog("google");
    }

    @OnClick(R.id.button_terms_and_conditions)
    void showTermsAndConditions() {
        // Opens the terms page in whatever app handles ACTION_VIEW for this URI; this fragment
        // stays where it is.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://rest.company.example:9074/mobile/terms/?type=terms")));
    }
}
