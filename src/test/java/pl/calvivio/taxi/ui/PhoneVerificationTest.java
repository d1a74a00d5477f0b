/*
 * Exercises phone verification through Robolectric screens. Each test starts from an account that
 * is logged in but has no verified phone, lets LaunchActivity route it to
 * PhoneVerificationActivity, and then drives the phone and PIN forms with ScreenTest's type, tap
 * and shown helpers. The backend double's pinFor supplies the PIN it issued for a number, so the
 * happy path can finish on MainActivity while a wrong PIN must raise error 203. A number already
 * tied to another account brings up PhoneErrorDialog, and each of its buttons is checked by the
 * form or launch intent it leaves behind.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import app.map.PreferenceStore;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.activities.PhoneVerificationActivity;
import pl.calvivio.taxi.ui.fragments.PhoneVerificationFragment;
import pl.calvivio.taxi.ui.fragments.PinVerificationFragment;

/** A session without a phone is sent to verify one, then its PIN. */
public class PhoneVerificationTest extends ScreenTest {

    /** A logged-in user without a verified phone starting the app. */
    private PhoneVerificationActivity verifying() {
        // Passing a null phone makes registerAccount skip the phone and PIN requests, so the kept
        // session has no verified phone, which is what should send LaunchActivity to verification
        // instead of the main screen.
        loggedIn(newEmail(), null);
        start(LaunchActivity.class, null);
        // nextScreen waits for an intent whose target class is in the app's own package, so
        // screens started by sign-in SDKs are skipped.
        Intent next = nextScreen();
        assertEquals(".ui.activities.PhoneVerificationActivity", screenName(next));
        // The intent from LaunchActivity is reused, so its extras reach the verification screen;
        // if it carries FLAG_ACTIVITY_CLEAR_TASK, start first destroys the screens started
        // earlier.
        return start(PhoneVerificationActivity.class, next);
    }

    private static View submitPhone(PhoneVerificationActivity activity, String phone) {
        View form = shown(activity, PhoneVerificationFragment.class).requireView();
        // The country code is always "+48", the same one registerAccount sends, so phone is only
        // the national part that newPhone produces.
        type(form, R.id.input_phone_code, "+48");
        type(form, R.id.input_phone, phone);
        // tap idles the main looper, so the submission's posted work runs before this returns.
        tap(form, R.id.button_done);
        return form;
    }

    private static View pinScreen(PhoneVerificationActivity activity) {
        return shown(activity, PinVerificationFragment.class).requireView();
    }

    @Test
    public void phoneAndPinLeadToMainScreen() {
        PhoneVerificationActivity activity = verifying();
        String phone = newPhone();
        submitPhone(activity, phone);
        View pin = pinScreen(activity);
        // The PIN screen must quote the number just typed.
        assertTrue(((TextView) pin.findViewById(R.id.label_pin)).getText().toString().contains(phone));
        // The backend double reports the PIN it issued for this number, so the correct code can be
        // typed.
        type(pin, R.id.input_pin, backend.pinFor(phone));
        tap(pin, R.id.button_done);
        assertEquals(".ui.activities.MainActivity", screenName(nextScreen()));
        // A selected phone id in preferences shows that the verified phone was stored for the
        // session.
        assertNotNull(PreferenceStore.getSelectedPhoneId(app));
    }

    @Test
    public void wrongPinShowsError203ThenBackToNumber() {
        PhoneVerificationActivity activity = verifying();
        submitPhone(activity, newPhone());
        View pin = pinScreen(activity);
        // A PIN other than the issued one, which must be rejected with error code 203.
        type(pin, R.id.input_pin, "00000");
        tap(pin, R.id.button_done);
        assertEquals(203, errorShown(activity));
        // The back-to-number button on the PIN screen must bring the phone form back, and shown
        // waits until that form is resumed.
        tap(pin, R.id.button_phone_verification);
        shown(activity, PhoneVerificationFragment.class);
    }

    @Test
    public void usedNumberDialogChoices() {
        String phone = newPhone();
        // The number is verified on an earlier account first, so submitting it again from the new
        // session brings up the used-number dialog.
        registerAccount(newEmail(), phone);
        PhoneVerificationActivity activity = verifying();

        submitPhone(activity, phone);
        View form = choose(activity, R.id.button_change_phone);
        // Choosing to change the phone keeps the user on the form, with the phone field emptied.
        assertEquals("", ((TextView) form.findViewById(R.id.input_phone)).getText().toString());

        submitPhone(activity, phone);
        choose(activity, R.id.button_continue);
        // Continuing leads to the PIN screen, and going back from it restores the form for the
        // next choice.
        tap(pinScreen(activity), R.id.button_phone_verification);

        submitPhone(activity, phone);
        choose(activity, R.id.button_reset_password);
        // Choosing the password reset must relaunch with both the logout and passwordReset extras
        // set to true.
        Intent launch = nextScreen();
        assertTrue(launch.getBooleanExtra("logout", false) && launch.getBooleanExtra("passwordReset", false));

        // A new session is needed because the reset choice logged the previous one out.
        PhoneVerificationActivity again = verifying();
        submitPhone(again, phone);
        choose(again, R.id.button_cancel);
        launch = nextScreen();
        // A default of true for passwordReset means the check passes only when the extra is
        // present and false, so cancelling logs out without a reset.
        assertTrue(launch.getBooleanExtra("logout", false) && !launch.getBooleanExtra("passwordReset", true));
    }

    @Test
    public void logoutWhileVerifyingShowsLoginOptions() {
        PhoneVerificationActivity activity = verifying();
        tap(shown(activity, PhoneVerificationFragment.class).requireView(), R.id.button_logout);
        AlertDialog confirmation = (AlertDialog) ((DialogFragment) shown(activity, "LogoutConfirmationDialog")).requireDialog();
        // The positive button confirms the logout.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Starting the launch screen from the logout intent shows what the user would see after
        // logging out.
        LaunchActivity launch = start(LaunchActivity.class, nextScreen());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.container_login).getVisibility());
        assertFalse(User.getInstance(app).isLoggedIn());
    }

    /** Picks a button of the "number already used" warning; returns the phone form. */
    private static View choose(PhoneVerificationActivity activity, int button) {
        DialogFragment dialog = shown(activity, "PhoneErrorDialog");
        // The form is read by its tag directly, without shown's wait, and before the button is
        // tapped, so the view returned is the form that sat under the dialog.
        View form = activity.getSupportFragmentManager().findFragmentByTag(PhoneVerificationFragment.class.toString()).requireView();
        // The dialog's buttons sit in its own window, so the search for the button id starts from
        // that window's decor view.
        tap(dialog.requireDialog().getWindow().getDecorView(), button);
        return form;
    }
}
