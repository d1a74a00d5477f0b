/*
 * Shared base for the phone verification screens. It sends the hardware back key and the exit
 * button to the host activity's back handling, and forwards logout clicks to
 * PhoneVerificationActivity. Subclasses opt in per field to react when the soft keyboard's send
 * action fires. It also reads the not-yet-verified phone number from PreferenceStore. The back key
 * listener is installed in onViewCreated, so a subclass that overrides it must call super.
 */
package pl.calvivio.taxi.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.activities.PhoneVerificationActivity;

import app.map.PreferenceStore;

public abstract class BaseVerificationFragment extends BaseFragment {

    private void registerForBackButtonPresses(View fragmentView) {
        // Returning true consumes the back key so default handling does not also run, while other
        // keys return false and keep their normal behaviour.
        fragmentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitConfirmationDialog();

                return true;
            }

            return false;
        });
    }

    /**
     * Call once for each field whose send action should finish input. Other IME actions return
     * false, so the editor's default handling still applies to them.
     */
    void addInputActionListener(final EditText input) {
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onInputComplete(input);

                return true;
            }

            return false;
        });
    }

    String getPhoneNumber() {
        return PreferenceStore.getUnverifiedPhone(getActivity());
    }

    /**
     * Receives the EditText whose send action fired, so one implementation can serve several
     * fields.
     */
    protected abstract void onInputComplete(EditText inputSource);

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        registerForBackButtonPresses(fragmentView);
    }

    /**
     * Shows no dialog itself: it hands off to the activity's onBackPressed, and does nothing when
     * the fragment is detached and getActivity() is null.
     */
    @OnClick(R.id.button_exit)
    void showExitConfirmationDialog() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Acts only when the host is a PhoneVerificationActivity; under any other host the click is
     * ignored.
     */
    @OnClick(R.id.button_logout)
    void showLogoutConfirmationDialog() {
        FragmentActivity activity = getActivity();

        if (activity instanceof PhoneVerificationActivity) {
            ((PhoneVerificationActivity) activity).showLogoutConfirmationDialog();
        }
    }

}
