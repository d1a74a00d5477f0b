/*
 * Tests e-mail registration and password reset from the launch screen. register fills
 * RegistrationFragment with the given e-mail, typed twice, plus the shared PASSWORD and fixed
 * names, submits the form, and then acceptAgreements ticks each consent and confirms;
 * SocialSignInTest reuses acceptAgreements on its Facebook path. Results are checked through the
 * next screen's intent, the backend double's account record, an ErrorDialog code, or the
 * DialogDefinition of a confirmation dialog.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.PasswordResetFragment;
import pl.calvivio.taxi.ui.fragments.RegistrationFragment;

/** Register by e-mail (agreements first), reset a forgotten password. */
public class RegistrationTest extends ScreenTest {

    private void register(LaunchActivity activity, String email) {
        tap(screen(activity), R.id.button_register);
        View form = shown(activity, RegistrationFragment.class).requireView();
        type(form, R.id.input_email, email);
        // The repeat field gets the same address so that the form's two e-mail entries agree.
        type(form, R.id.input_email_repeat, email);
        type(form, R.id.input_password, PASSWORD);
        type(form, R.id.input_first_name, "Anna");
        type(form, R.id.input_last_name, "Lis");
        tap(form, R.id.button_register);
        // The agreements dialog is answered after the form is submitted.
        acceptAgreements(activity);
    }

    /** Ticks every consent of the agreements dialog and goes on. */
    static void acceptAgreements(FragmentActivity activity) {
        AlertDialog dialog = (AlertDialog) ((DialogFragment) shown(activity, "AgreementsDialog")).requireDialog();
        TableLayout rows = dialog.findViewById(R.id.container_agreements);
        // Each table row holds its own checkbox under the same id, so the search starts from the
        // row rather than the dialog; with zero rows nothing is ticked before confirming.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((CheckBox) rows.getChildAt(i).findViewById(R.id.checkbox_terms)).setChecked(true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void registrationLeadsToPhoneVerification() {
        String email = newEmail();
        register(launch(), email);
        assertEquals(".ui.activities.PhoneVerificationActivity", screenName(nextScreen()));
        // The backend double must hold an account under the registered e-mail.
        assertTrue(backend.account(email) != null);
    }

    @Test
    public void existingEmailShowsError101() {
        String email = newEmail();
        // registerAccount logs out again afterwards, so the launch screen offers registration for
        // an address that is already taken, which must yield error 101.
        registerAccount(email, null);
        LaunchActivity activity = launch();
        register(activity, email);
        assertEquals(101, errorShown(activity));
    }

    @Test
    public void passwordResetShowsSuccessAndReturnsToLogin() {
        String email = newEmail();
        registerAccount(email, null);
        LaunchActivity activity = launch();
        tap(screen(activity), R.id.button_login);
        View login = shown(activity, pl.calvivio.taxi.ui.fragments.LoginFragment.class).requireView();
        // The address is typed on the login form before the reset is requested.
        type(login, R.id.input_email, email);
        tap(login, R.id.button_password_reset);
        View reset = shown(activity, PasswordResetFragment.class).requireView();
        tap(reset, R.id.button_password_reset_confirmation);
        // The success dialog is identified by the text resource in the DialogDefinition it
        // received as an argument.
        DialogDefinition success = definition(shown(activity, "DefaultConfirmationDialog"));
        assertEquals(R.string.dialog_password_reset_success, success.textRes);
        // After the reset succeeds, the reset fragment must be gone from the fragment manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PasswordResetFragment.class.toString()) == null);
    }
}
