/*
 * Asks for a pin for the phone number chosen on the previous screen and sends both in a
 * PinVerificationRequest. The number is read in initFragment, shown in the label and kept in
 * phoneNumber, which Icepick saves across recreation. A PinVerificationResponse only closes the
 * progress dialog and the keyboard here. A ServerError for the pin request opens an error dialog,
 * and a separate button goes back to PhoneVerificationFragment.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationResponse;
import pl.calvivio.taxi.models.api.ServerError;

import app.support.AppUtils;
import app.support.Validator;

public class PinVerificationFragment extends BaseVerificationFragment {

    @BindView(R.id.input_pin) EditText pinField;
    @BindView(R.id.label_pin) TextView pinLabel;
    /**
     * This field must not be private, because the Icepick helper in this package reads and writes
     * it directly.
     */
    protected String phoneNumber;

    public static PinVerificationFragment newInstance() {
        return new PinVerificationFragment();
    }

    /**
     * Waits for the first layout of the label, then focuses the pin field and opens the keyboard
     * once; the listener removes itself.
     */
    private void registerForLayoutUpdate() {
        // Register for getting global layout event after it is drawn.
        pinLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppUtils.removeGlobalLayoutListener(pinLabel, this);

                // Request focus and show keyboard.
                pinField.requestFocus();
                showKeyboard(pinField);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pin_verification;
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        logAnalyticsEvent(R.string.firebase_fragment_pin_verification);

        addInputActionListener(pinField);

        // Update phone number label.
        phoneNumber = getPhoneNumber();
        // The same value is later sent with the pin in verifyPin.
        pinLabel.setText(getString(R.string.label_pin_input, phoneNumber));

        registerForLayoutUpdate();
    }

    /**
     * Not sticky, so a response posted while this fragment is unregistered is not delivered to it.
     * Nothing beyond closing the dialog and the keyboard happens here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PinVerificationResponse pvr) {
        // Dismiss progress dialog.
        dismissProgressDialog();

        // Hide keyboard.
        hideKeyboard(pinField);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerError error) {
        // Errors for other request classes are ignored.
        if (error.isRequestClass(PinVerificationRequest.class)) {
            showErrorDialog(error);
        }
    }

    @Override
    protected void onInputComplete(EditText editText) {
        verifyPin();
    }

    @OnClick(R.id.button_phone_verification)
    void showPhoneVerificationFragment() {
        replaceFragment(PhoneVerificationFragment.newInstance());
    }

    /**
     * Only a filled pin is sent. An empty one gets the inline error, the focus and the keyboard
     * instead.
     */
    @OnClick(R.id.button_done)
    void verifyPin() {
        final String pin = pinField.getText().toString();
        if (Validator.isFilled(pin)) {
            showProgressDialog(R.string.progress_phone_verification);
            new PinVerificationRequest(phoneNumber, pin).send();
        } else {
            // Prompt in-line error.
            pinField.setError(getString(R.string.input_error_pin));
            pinField.requestFocus();

            // Show keyboard.
            showKeyboard(pinField);
        }
    }
}
