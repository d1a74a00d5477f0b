package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.map.PreferenceStore;
import pl.calvivio.taxi.PhoneTest;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.PhoneVerificationRequest;
import pl.calvivio.taxi.models.api.PhoneVerificationResponse;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationResponse;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.ui.activities.LaunchActivity;

/** The launch and account screens as a user meets them: start, tap, type, read dialogs. */
public abstract class ScreenTest extends PhoneTest {

    protected static final String PASSWORD = "secret12";
    private static int nextUser;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The Facebook SDK's start-up provider, which a phone runs at process start (Robolectric runs none). */
    @Before
    public void startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** Starts a screen; one started as a new task (startRootActivity) closes the earlier ones. */
    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<?> earlier : started) {
                if (!earlier.get().isDestroyed()) {
                    earlier.pause().stop().destroy();
                }
            }
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The launch screen after its checks, with the login options shown. */
    protected LaunchActivity launch() {
        LaunchActivity activity = start(LaunchActivity.class, null);
        waitUntil(() -> activity.findViewById(R.id.container_login).getVisibility() == View.VISIBLE);
        return activity;
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for the fragment (or dialog) shown under this tag. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F shown(FragmentActivity activity, String tag) {
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed();
        });
        return (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        return shown(activity, type.toString());
    }

    /** The error code an ErrorDialog shows. */
    protected static int errorShown(FragmentActivity activity) {
        DialogFragment dialog = shown(activity, "ErrorDialog");
        return dialog.requireArguments().getInt("errorCode");
    }

    protected static DialogDefinition definition(DialogFragment dialog) {
        return dialog.requireArguments().getParcelable("dialogDefinition");
    }

    /** The next screen of the app that it started (past the sign-in services' ones), waiting for it. */
    protected Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().startsWith(app.getPackageName()));
        return next[0];
    }

    protected static String screenName(Intent intent) {
        assertNotNull(intent.getComponent());
        return intent.getComponent().getShortClassName();
    }

    protected static String newEmail() {
        return "user" + (++nextUser) + "-" + System.nanoTime() + "@example.com";
    }

    /** A fresh phone number (as typed, without the country code). */
    protected static String newPhone() {
        return String.valueOf(600000000L + System.nanoTime() % 99999999L);
    }

    /** Registers an account at the backend through the app's requests; then logged out again. */
    protected void registerAccount(String email, String phone) {
        if (!EventBus.getDefault().isRegistered(this)) {
            recordEvents();
        }
        new RegistrationRequest("email", email, PASSWORD, "Jan", "Nowak", null).send();
        new User(awaitEvent(RegistrationResponse.class)).saveInstance(app);
        if (phone != null) {
            ApiAuth.updateAuthData(app);
            new PhoneVerificationRequest(phone, "+48").send();
            awaitEvent(PhoneVerificationResponse.class);
            new PinVerificationRequest(phone, backend.pinFor(phone)).send();
            awaitEvent(PinVerificationResponse.class);
        }
        EventBus.getDefault().removeAllStickyEvents();
        PreferenceStore.clearPreferences(app);
        ApiAuth.updateAuthData(app);
    }

    /** Registers an account and keeps its session, as a user who logged in earlier. */
    protected void loggedIn(String email, String phone) {
        registerAccount(email, phone);
        new pl.calvivio.taxi.models.api.LoginRequest("email", email, PASSWORD).send();
        new User(awaitEvent(pl.calvivio.taxi.models.api.LoginResponse.class)).saveInstance(app);
        ApiAuth.updateAuthData(app);
    }
}
