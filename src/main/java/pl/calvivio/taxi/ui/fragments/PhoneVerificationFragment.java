/*
 * Collects a country calling code and a phone number, checks them with Validator, and sends a
 * PhoneVerificationRequest while a progress dialog is shown. The outcome comes back over EventBus.
 * A sticky PhoneVerificationResponse either opens PinVerificationFragment directly or, when the
 * number is already in use, shows PhoneErrorDialog. The answer to that dialog arrives as a
 * DialogActionEvent and leads to the pin screen, a logout, a logout with password reset, or a
 * cleared phone field. A sticky ServerError for the same request shows an error dialog. Before the
 * pin screen replaces this one, the phone text is stored with PreferenceStore.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.map.PreferenceStore;

import pl.calvivio.taxi.CalviVioApplication;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.PhoneVerificationRequest;
import pl.calvivio.taxi.models.api.PhoneVerificationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.events.DialogActionEvent;
import pl.calvivio.taxi.models.events.LogoutEvent;
import pl.calvivio.taxi.ui.dialogs.PhoneErrorDialog;

import app.support.AppUtils;
import app.support.Validator;

public class PhoneVerificationFragment extends BaseVerificationFragment {

    /**
     * Bound by ButterKnife when the view is created and set back to null on unbind, so these
     * fields must not be used after the view is gone.
     */
    @BindView(R.id.input_phone_code) EditText codeField;
    @BindView(R.id.input_phone) EditText phoneField;
    /**
     * Enabled and fully opaque only while the code field holds something after the '+' sign; the
     * watcher below keeps both in step with the text.
     */
    @BindView(R.id.button_done) View confirmationButton;

    /**
     * Keeps the code field starting with exactly one '+' and ties the confirm button's state to
     * whether anything follows it.
     */
    private void addCodeFieldWatcher() {
        codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Ignore.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignore.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Country phone code must start with single '+' character.
                String textCode = s.toString();
                // lastIndexOf returns 0 only when the sole '+' is the first character. In every
                // other case, including no '+' at all (-1), all pluses are stripped and one is put
                // in front: "48" becomes "+48", and "+4+8" (last '+' at index 2) also becomes
                // "+48".
                if (textCode.lastIndexOf("+") != 0) {
                    textCode = "+" + textCode.replaceAll("\\+", "");
                    // setText fires this watcher again, but the rewritten text passes the check
                    // above, so the nesting stops after one extra call.
                    codeField.setText(textCode);
                    // Puts the cursor after the last character so typing continues at the end of
                    // the rewritten text.
                    codeField.setSelection(textCode.length());
                }

                // An empty field is turned into "+" above, which has length 1 and leaves the
                // button disabled; "+4" is the shortest text that enables it. The real format
                // check happens later in Validator.
                boolean validCode = textCode.length() > 1;
                confirmationButton.setEnabled(validCode);
                // The disabled state is also dimmed to 40% opacity.
                confirmationButton.setAlpha(validCode ? 1.f : .4f);
            }
        });
    }

    /**
     * The keyboard is hidden and the number saved while this fragment's views are still in place,
     * and only then does the pin screen replace it.
     */
    private void navigateToPinVerificationFragment() {
        hideKeyboard(phoneField);
        savePhoneNumber();
        replaceFragment(PinVerificationFragment.newInstance());
    }

    public static PhoneVerificationFragment newInstance() {
        return new PhoneVerificationFragment();
    }

    /**
     * Defers focusing the phone field and opening the keyboard until the first global layout of
     * the view tree.
     */
    private void registerForLayoutUpdate() {
        // Register for getting global layout event after it is drawn.
        phoneField.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so this runs for the first layout pass only
                // and not on every later relayout.
                AppUtils.removeGlobalLayoutListener(phoneField, this);

                // Request focus and show keyboard.
                phoneField.requestFocus();
                showKeyboard(phoneField);
            }
        });
    }

    /**
     * Sends a Google Analytics event through the application's tracker, with category "Button",
     * action "onTouch" and the given label.
     */
    private void reportPhoneUserAction(final String action) {
        Activity activity = getActivity();
        // getActivity() returns null once the fragment is detached; the event is dropped then.
        if (activity == null) {
            return;
        }

        final CalviVioApplication application = (CalviVioApplication) activity.getApplication();
        application.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Button")
                .setAction("onTouch")
                .setLabel(action)
                .build());
    }

    /**
     * Only the phone field's text is stored as the unverified phone; the country code stays in
     * codeField.
     */
    private void savePhoneNumber() {
        final String phone = phoneField.getText().toString();
        PreferenceStore.saveUnverifiedPhone(getActivity(), phone);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_phone_verification;
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_phone_verification);

        addInputActionListener(codeField);
        addCodeFieldWatcher();
        addInputActionListener(phoneField);

        // This runs before registerForLayoutUpdate, so the field already holds this text when it
        // receives focus.
        phoneField.setText(getPhoneNumber());

        registerForLayoutUpdate();
    }

    /**
     * Sticky, so a response posted while this fragment was not registered is still delivered when
     * it registers. The event is removed from the bus at the end so it is handled once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PhoneVerificationResponse pvr) {
        // An invalid response is ignored here and is not removed, so it stays sticky on the bus.
        if (pvr.isValid()) {
            // Consume server response.
            pvr.invalidate();

            // Dismiss progress dialog.
            dismissProgressDialog();

            // Navigate to next fragment.
            if (pvr.isPhoneUsed()) {
                // Show phone number warning.
                PhoneErrorDialog.newInstance(getString(R.string.label_phone_warning, pvr.getEmail()))
                        .show(this);
            } else {
                // Navigate to Pin Verification fragment.
                navigateToPinVerificationFragment();
            }

            // Consume sticky event.
            EventBus.getDefault().removeStickyEvent(pvr);
        }
    }

    /**
     * Only errors from PhoneVerificationRequest are handled. Errors for other requests are ignored
     * here and remain sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ServerError error) {
        if (error.isRequestClass(PhoneVerificationRequest.class)) {
            // An error that is already invalid is skipped and is not removed from the bus.
            if (!error.isValid()) return;

            // Consume server error.
            error.invalidate();

            // Display error message.
            showErrorDialog(error);

            // Consume sticky event.
            EventBus.getDefault().removeStickyEvent(error);
        }
    }

    /**
     * Reacts to four outcomes of the dialog tagged "PhoneErrorDialog". Positive keeps the number
     * and goes on to pin verification. Neutral posts a plain LogoutEvent. Reset posts
     * LogoutEvent(true). Any other action clears the phone field for a new number. Each branch
     * first records the choice with both Google Analytics and logAnalyticsEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogActionEvent event) {
        if (event.tagEquals("PhoneErrorDialog")) {
            if (event.isPositive()) {
                reportPhoneUserAction("changeNumberDialog_button_continue");
                logAnalyticsEvent(R.string.firebase_event_phone_verification_continue);

                // Navigate to Pin Verification fragment.
                navigateToPinVerificationFragment();
            } else if (event.isNeutral()) {
                reportPhoneUserAction("changeNumberDialog_button_cancel");
                logAnalyticsEvent(R.string.firebase_event_phone_verification_cancel);

                // Force logout.
                EventBus.getDefault().post(new LogoutEvent());
            } else if (event.isReset()) {
                reportPhoneUserAction("changeNumberDialog_reset_password");
                logAnalyticsEvent(R.string.firebase_event_phone_verification_reset_password);

                // Force logout & reset password.
                EventBus.getDefault().post(new LogoutEvent(true));
            } else {
                reportPhoneUserAction("changeNumberDialog_button_change_phone");
                logAnalyticsEvent(R.string.firebase_event_phone_verification_change);

                // Clear phone number field.
                phoneField.setText("");
                // Focus returns to the emptied field, but the keyboard is not reopened here.
                phoneField.requestFocus();
            }
        }
    }

    /**
     * When input in codeField is complete, focus moves to the phone field only if the prefix is
     * valid. Finishing any other field runs the same checks and request as the done button.
     */
    @Override
    protected void onInputComplete(EditText editText) {
        if (editText == codeField) {
            if (Validator.isValidPhonePrefix(codeField.getText().toString())) {
                phoneField.requestFocus();
            } else {
                codeField.setError(getString(R.string.input_error_phone_code));
            }
        } else {
            verifyPhoneNumber();
        }
    }

    /**
     * Checks the code first and the phone second and stops at the first invalid field. That field
     * gets the inline error, the focus and the keyboard, and no request is sent. When both are
     * valid, a progress dialog is shown and a PhoneVerificationRequest with phone and code is
     * sent; its result arrives through the sticky subscribers above.
     */
    @OnClick(R.id.button_done)
    void verifyPhoneNumber() {
        final String code = codeField.getText().toString();
        final String phone = phoneField.getText().toString();

        // Stays null when both fields pass, so no keyboard is opened while the request is in
        // flight.
        EditText nextField = null;
        if (!Validator.isValidPhonePrefix(code)) {
            // Prompt in-line error.
            codeField.setError(getString(R.string.input_error_phone_code));
            codeField.requestFocus();
            nextField = codeField;
        } else if (!Validator.isValidPhoneNumber(phone)) {
            // Prompt in-line error.
            phoneField.setError(getString(R.string.input_error_phone));
            phoneField.requestFocus();
            nextField = phoneField;
        } else {
            // Fields are valid, send verification request.
            showProgressDialog(R.string.progress_phone_verification);
            new PhoneVerificationRequest(phone, code).send();
        }

        // Show keyboard for the invalid field.
        if (nextField != null) {
            showKeyboard(nextField);
        }
    }
}
