/*
 * Drives the launch screen against the test backend and checks three outcomes. When the server is
 * up, the start-up check fragment is gone and the register button shows. When the backend reports
 * its status as down, the "serverCheckDialog" dialog carries the status message. When the backend
 * cannot be reached at all, the same dialog carries the connection message instead.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.fragments.LaunchCheckFragment;

/** The start-up checks, then the login options; the server's refusal and absence. */
public class LaunchTest extends ScreenTest {

    @Test
    public void checksPassedShowLoginOptions() {
        LaunchActivity activity = launch();
        // Runs the main looper's pending tasks, so the check results posted there are handled
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the tag that Class.toString gives; null means the checks
        // finished and removed it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LaunchCheckFragment.class.toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_register).getVisibility());
    }

    @Test
    public void serverDownShowsServerDialog() {
        backend.setServerStatus(false);
        try {
            DialogFragment dialog = shown(start(LaunchActivity.class, null), "serverCheckDialog");
            assertEquals(app.getString(R.string.launch_error_server_status), definition(dialog).text);
        } finally {
            // Restored in finally, so a failed assert does not leave later tests with a server
            // that reports itself down.
            backend.setServerStatus(true);
        }
    }

    @Test
    public void noBackendShowsConnectionDialog() {
        // Points the API at port 1 on the loopback address, where the check is expected to fail to
        // connect rather than get a refusal.
        System.setProperty("calvivio.api.endpoint", "http://127.0.0.1:1/mobile");
        DialogFragment dialog = shown(start(LaunchActivity.class, null), "serverCheckDialog");
        assertEquals(app.getString(R.string.launch_error_server_connection), definition(dialog).text);
    }
}
