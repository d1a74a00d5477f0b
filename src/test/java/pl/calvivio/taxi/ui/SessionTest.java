package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.PasswordResetFragment;

/** Issue 4 jobs 6 and 7: a kept session resumes on its status screen; the base logout. */
public class SessionTest extends ScreenTest {

    @Test
    public void keptSessionResumesOnMainScreen() {
        loggedIn(newEmail(), newPhone());
        start(LaunchActivity.class, null);
        assertEquals(".ui.activities.MainActivity", screenName(nextScreen()));
    }

    @Test
    public void rejectedSessionLogsOutWithError12() {
        new User("expired-token", 4242).saveInstance(app);
        LaunchActivity activity = start(LaunchActivity.class, null);
        assertEquals(12, errorShown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_login).getVisibility());
        assertFalse(User.getInstance(app).isLoggedIn());
    }

    @Test
    public void logoutForPasswordResetOpensReset() {
        Intent intent = new Intent(app, LaunchActivity.class).putExtra("logout", true).putExtra("passwordReset", true);
        shown(start(LaunchActivity.class, intent), PasswordResetFragment.class);
    }
}
