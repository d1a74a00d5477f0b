/*
 * Checks the login form that is reached from the launch screen. A freshly registered account moves
 * on to the main activity and is stored as logged in. A wrong password surfaces the backend's
 * error code on the launch activity. An empty form puts an error text on both fields.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.LoginFragment;

/** Log in with e-mail and password from the launch screen. */
public class LoginTest extends ScreenTest {

    /**
     * Taps the launch screen's login button and returns the root view of the login fragment that
     * appears; the tests fill fields and tap buttons inside this view, not the activity.
     */
    private View openLogin(LaunchActivity activity) {
        tap(screen(activity), R.id.button_login);
        return shown(activity, LoginFragment.class).requireView();
    }

    @Test
    public void loginLeadsToMainScreen() {
        String email = newEmail();
        // The account exists on the backend before the form is used, so only the typed credentials
        // decide the result.
        registerAccount(email, newPhone());
        View login = openLogin(launch());
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, PASSWORD);
        tap(login, R.id.button_login);
        assertEquals(".ui.activities.MainActivity", screenName(nextScreen()));
        assertTrue(User.getInstance(app).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsError104() {
        String email = newEmail();
        registerAccount(email, null);
        LaunchActivity activity = launch();
        View login = openLogin(activity);
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, "wrong-password");
        tap(login, R.id.button_login);
        // Instead of a screen change, the activity must show error code 104 for this account's bad
        // password.
        assertEquals(104, errorShown(activity));
    }

    @Test
    public void emptyFieldsShowFieldErrors() {
        View login = openLogin(launch());
        // With both fields empty, one tap sets an error on each field, so validation still checks
        // the password after the e-mail has failed.
        tap(login, R.id.button_login);
        assertEquals(app.getString(R.string.input_error_email), ((TextView) login.findViewById(R.id.input_email)).getError().toString());
        assertEquals(app.getString(R.string.input_error_password_empty), ((TextView) login.findViewById(R.id.input_password)).getError().toString());
    }
}
