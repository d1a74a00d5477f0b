package pl.calvivio.taxi.ui.ride;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.carto.components.Layers;
import com.carto.layers.VectorLayer;
import com.carto.ui.MapView;
import com.carto.vectorelements.VectorElement;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import java.util.UUID;

import pl.calvivio.taxi.PhoneTest;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.CancelReasonsResponse;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationRequest;
import pl.calvivio.taxi.models.api.OrderPaymentConfirmationResponse;
import pl.calvivio.taxi.models.api.OrderPaymentRequest;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.OrderedCabRequest;
import pl.calvivio.taxi.models.api.OrderedCabResponse;
import pl.calvivio.taxi.models.api.RatingCommentsResponse;
import pl.calvivio.taxi.models.api.RegistrationRequest;
import pl.calvivio.taxi.models.api.RegistrationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.User;

/**
 * A signed-in user with a ride at the stand-in backend, made through the requests the app sends.
 * The stand-in moves a ride on by one step (en route, close by, in progress, payment) each time it
 * is asked about it.
 */
public abstract class RideTest extends PhoneTest {
    protected OrderRequest lastOrder;
    private final List<Long> rides = new ArrayList<>();
    protected static final String MAIN = "pl.calvivio.taxi.ui.activities.MainActivity";

    /**
     * The stand-in's fleet serves every test of the run: each ride of this test is moved on to
     * payment (or found cancelled), which frees its cab.
     */
    @After
    public void endRides() throws Exception {
        for (long orderId : rides) {
            Object reply = null;
            for (int i = 0; i < 3 && !(reply instanceof ServerError); i++) {
                new OrderedCabRequest(orderId).send();
                do {
                    reply = awaitEvent(Object.class);
                } while (!(reply instanceof OrderedCabResponse || reply instanceof ServerError));
            }
        }
    }

    /** Registers a user, loads the cancel reasons and rating comments, orders a cab now. */
    protected long orderRide() {
        recordEvents();
        new RegistrationRequest(LoginRequest.TYPE_EMAIL, UUID.randomUUID() + "@example.com", "secret", "Anna", "Nowak", null).send();
        new User(awaitEvent(RegistrationResponse.class)).saveInstance(app);
        ApiAuth.updateAuthData(app);
        new UserDataRequest().send();
        awaitEvent(CancelReasonsResponse.class);
        awaitEvent(RatingCommentsResponse.class);
        return order();
    }

    /** Orders one more cab for the user. */
    protected long order() {
        lastOrder = new OrderRequest(new CabOptionsWrapper(), null);
        lastOrder.setAddresses(address("Pulawska", 21.01, 52.21), address("Marszalkowska", 21.02, 52.23));
        lastOrder.send();
        long orderId = awaitEvent(OrderResponse.class).getOrderId();
        rides.add(orderId);
        return orderId;
    }

    protected static Address address(String street, double lon, double lat) {
        Address address = new Address(0, null, lon, lat);
        address.setHumanReadableAddress("Warszawa", street, "1");
        return address;
    }

    /** Asks about the ride as often as given. */
    protected void askAbout(long orderId, int times) {
        for (int i = 0; i < times; i++) {
            new OrderedCabRequest(orderId).send();
            awaitEvent(OrderedCabResponse.class);
        }
    }

    /** A ride that was driven and paid: its user is at status 3 (thanks). */
    protected long paidRide() {
        long orderId = orderRide();
        askAbout(orderId, 3);
        new OrderPaymentRequest(orderId).send();
        new OrderPaymentConfirmationRequest(awaitEvent(PaymentStatusData.class).getExtOrderId()).send();
        awaitEvent(OrderPaymentConfirmationResponse.class);
        return orderId;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void tap(Activity activity, int viewId) {
        idle();
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown dialog fragment with this tag. */
    protected static Dialog dialog(FragmentActivity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getDialog();
    }

    protected static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    protected static void positive(Dialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the screen the activity starts next and gives its class name. */
    protected static String nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** How many elements of this kind the screen's map shows. */
    protected static long onMap(Activity activity, Class<? extends VectorElement> kind) {
        Layers layers = ((MapView) view(activity, R.id.map_view)).getLayers();
        long count = 0;
        for (int i = 0; i < layers.count(); i++) {
            if (layers.get(i) instanceof VectorLayer) {
                count += ((VectorLayer) layers.get(i)).getDataSource().getAll().stream().filter(kind::isInstance).count();
            }
        }
        return count;
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
