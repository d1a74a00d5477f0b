/*
 * Shows an email form for requesting a password reset over a time-of-day background. A valid
 * address sends a PasswordResetRequest behind a progress dialog. The success response arrives on
 * the main thread through the event bus, closes the form and shows a confirmation dialog, while a
 * server error for this request class shows an error dialog.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.PasswordResetRequest;
import pl.calvivio.taxi.models.api.PasswordResetResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;

import app.support.AppUtils;
import app.support.Validator;

public class PasswordResetFragment extends BaseFragment {
    private static final String ARG_EMAIL = "email";

    @BindView(R.id.background_image)
    ImageView backgroundImageView;
    @BindView(R.id.input_email)
    EditText emailField;

    public static PasswordResetFragment newInstance() {
        return newInstance(null);
    }

    /**
     * The email may be null, including from the no-argument factory, and restoreInstanceState then
     * puts empty text in the field.
     */
    public static PasswordResetFragment newInstance(String email) {
        final PasswordResetFragment fragment = new PasswordResetFragment();
        final Bundle args = new Bundle();

        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_password_reset;
    }

    @Override
    void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_password_reset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetResponse response) {
        dismissProgressDialog();
        // The progress dialog is dismissed before the fragment is popped, and popFragment also
        // hides the keyboard.
        popFragment();

        final DialogDefinition dialogDefinition = new DialogDefinition(R.string.dialog_password_reset_success);

        BaseDialog.newInstance(dialogDefinition).show(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // Errors belonging to other requests are ignored by this screen.
        if (error.isRequestClass(PasswordResetRequest.class)) {
            showErrorDialog(error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.setBackgroundForTimeOfDay(backgroundImageView);
        // Focus and keyboard are requested on every resume, so returning to the screen reopens
        // typing.
        emailField.requestFocus();
        showKeyboard(emailField);
    }

    @Override
    void popFragment() {
        // The keyboard is hidden first, while the fragment's view is still available.
        hideKeyboard(getView());
        super.popFragment();
    }

    @OnClick(R.id.button_password_reset_confirmation)
    public void resetPassword() {
        final String email = emailField.getText().toString();

        if (Validator.isValidEmail(email)) {
            showProgressDialog(R.string.progress_password_reset);
            new PasswordResetRequest(email).send();
        } else {
            emailField.setError(getString(R.string.input_error_email));
            emailField.requestFocus();
            showToast(R.string.dialog_error_password_reset);
        }
    }

    @Override
    void restoreInstanceState(Bundle savedInstanceState) {
        // This runs only on a fresh start, so text the system restored into the field after
        // recreation is not overwritten with the argument.
        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            final String email = args != null
                    ? args.getString(ARG_EMAIL)
                    : null;

            emailField.setText(email);
        }
    }
}
