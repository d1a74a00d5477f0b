package pl.calvivio.taxi.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.payu.android.sdk.ManagedDialogShadow;
import com.payu.android.sdk.internal.EventBusFactory;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.OrderResponse;
import com.payu.android.sdk.internal.SessionManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import payu.server.PaymentServer;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.DialogDefinition;
import pl.calvivio.taxi.ui.activities.CabPaymentActivity;
import pl.calvivio.taxi.ui.dialogs.BaseDialog;
import pl.calvivio.taxi.ui.ride.RideTest;

/**
 * A signed-in user whose ride waits for payment, the payment SDK's screens as the phone shows
 * them, and the payment server stand-in (unpaid unless a test sets it to paid).
 */
@Config(shadows = ManagedDialogShadow.class)
public abstract class PaymentTest extends RideTest {

    protected final PaymentServer payu = PaymentServer.getInstance();
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @After
    public void resetPaymentSdk() throws Exception {
        SessionManager.create(app).logout();
        Object bus = EventBusFactory.createEventBus();
        for (String name : new String[]{"subscriptions", "stickyEvents"}) {
            Field field = bus.getClass().getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(bus);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else {
                ((Map<?, ?>) value).clear();
            }
        }
        EventNotifier.pendingEvents.clear();
        payu.reset();
    }

    /** Test code alone sets the payment server stand-in to paid: orders pass after this authorization. */
    protected void setPaid(OrderResponse.AuthorizationType authorization) {
        try {
            Field paid = PaymentServer.class.getDeclaredField("paidAuthorization");
            paid.setAccessible(true);
            paid.set(payu, authorization);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The payment screen of a ride at status 2, once the widget shows the saved card. */
    protected CabPaymentActivity paymentScreen() {
        askAbout(orderRide(), 3);
        CabPaymentActivity screen = run(Robolectric.buildActivity(CabPaymentActivity.class));
        waitUntil(() -> confirmButton(screen).isEnabled());
        // The button follows the widget alone; the order's payment data comes with the user status.
        awaitCallsInFlight();
        return screen;
    }

    protected static View confirmButton(Activity screen) {
        return screen.findViewById(R.id.button_payment_confirmation);
    }

    protected <A extends Activity> A run(ActivityController<A> controller) {
        controller.setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** Brings the screen the given one started to the front; the starter is paused, or closed if it finished or a new task began. */
    protected <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        if (from.isFinishing() || (next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            screens.remove(from).pause().stop().destroy();
        } else {
            screens.get(from).pause();
        }
        return run(Robolectric.buildActivity(type, next[0]));
    }

    /** Waits until the screen on top finished and paused, then resumes the one below with its result. */
    protected void back(Activity top, Activity below) {
        waitUntil(top::isFinishing);
        screens.remove(top).pause();
        Intent request = shadowOf(below).peekNextStartedActivityForResult() != null
                ? shadowOf(below).getNextStartedActivityForResult().intent : null;
        if (request != null) {
            shadowOf(below).receiveResult(request, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        screens.get(below).resume();
        idle();
    }

    /** The text res of the app's dialog, once shown. */
    protected static int appDialogText(FragmentActivity screen) {
        BaseDialog[] dialog = new BaseDialog[1];
        waitUntil(() -> (dialog[0] = (BaseDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(BaseDialog.class::isInstance).findFirst().orElse(null)) != null);
        DialogDefinition definition = dialog[0].requireArguments().getParcelable("dialogDefinition");
        return definition.textRes;
    }

    /** The view of this type and text (or the first of the type), anywhere on the screen. */
    protected static <V extends View> V find(Activity screen, Class<V> type, String text) {
        return find(screen.getWindow().getDecorView(), type, text);
    }

    protected static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
