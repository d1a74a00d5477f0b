/*
 * Checks where LaunchActivity sends a stored session. A logged-in user with a verified phone goes
 * to MainActivity, while one with an open order goes to CabDriveActivity carrying that order's id
 * and status data. A token the backend rejects must raise error 12, show the login options and log
 * the user out, and a launch intent that asks for logout with a password reset must open the reset
 * form.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.PasswordResetFragment;

/** A kept session resumes on its status screen; the base logout. */
public class SessionTest extends ScreenTest {

    @Test
    public void keptSessionResumesOnMainScreen() {
        loggedIn(newEmail(), newPhone());
        start(LaunchActivity.class, null);
        assertEquals(".ui.activities.MainActivity", screenName(nextScreen()));
    }

    @Test
    public void sessionWithRideResumesOnDriveScreen() {
        loggedIn(newEmail(), newPhone());
        // The order is sent through the app's own request, so the backend holds a ride for this
        // session before the launch screen checks it.
        OrderRequest order = new OrderRequest(new CabOptionsWrapper(), null);
        order.setAddresses(new Address(0, "Home", 21.01, 52.21), new Address(0, "Work", 21.02, 52.23));
        order.send();
        long orderId = awaitEvent(OrderResponse.class).getOrderId();
        start(LaunchActivity.class, null);
        Intent drive = nextScreen();
        assertEquals(".ui.activities.CabDriveActivity", screenName(drive));
        // A default of -1 makes a missing orderId extra fail the comparison.
        assertEquals(orderId, drive.getLongExtra("orderId", -1));
        assertEquals(Long.valueOf(orderId), drive.<OrderStatusData>getParcelableExtra("orderData").getOrderId());
    }

    @Test
    public void rejectedSessionLogsOutWithError12() {
        // A stored user whose token the backend does not accept, saved as the current session.
        new User("expired-token", 4242).saveInstance(app);
        LaunchActivity activity = start(LaunchActivity.class, null);
        assertEquals(12, errorShown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_login).getVisibility());
        assertFalse(User.getInstance(app).isLoggedIn());
    }

    @Test
    public void logoutForPasswordResetOpensReset() {
        // Both extras are set to true, as the used-number dialog's reset choice sends them.
        Intent intent = new Intent(app, LaunchActivity.class).putExtra("logout", true).putExtra("passwordReset", true);
        shown(start(LaunchActivity.class, intent), PasswordResetFragment.class);
    }
}
