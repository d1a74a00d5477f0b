package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.carto.core.MapPos;
import com.carto.core.ScreenPos;
import com.carto.ui.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.map.PreferenceStore;
import app.support.AppUtils;
import pl.calvivio.taxi.PhoneLocation;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.ApiAuth;
import pl.calvivio.taxi.models.api.ApiStatusResponse;
import pl.calvivio.taxi.models.api.LoginRequest;
import pl.calvivio.taxi.models.api.LoginResponse;
import pl.calvivio.taxi.models.api.OrderCancellationRequest;
import pl.calvivio.taxi.models.api.OrderCancellationResponse;
import pl.calvivio.taxi.models.api.OrderRequest;
import pl.calvivio.taxi.models.api.OrderResponse;
import pl.calvivio.taxi.models.api.PhoneVerificationRequest;
import pl.calvivio.taxi.models.api.PhoneVerificationResponse;
import pl.calvivio.taxi.models.api.PinVerificationRequest;
import pl.calvivio.taxi.models.api.PinVerificationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.TransportFeeResponse;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.User;
import pl.calvivio.taxi.models.events.AddressPairSelectedEvent;
import pl.calvivio.taxi.ui.activities.CabOrderActivity;
import pl.calvivio.taxi.ui.activities.MainActivity;
import pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment;
import pl.calvivio.taxi.ui.fragments.OrderTimeFragment;

/** The order screen of a logged-in user (status 0), against the stand-in backend. */
public class CabOrderTest extends ScreenTest {

    /**
     * Longitude and latitude of the pickup. PhoneLocation.moveTo takes latitude first, address()
     * takes longitude first.
     */
    private static final double LON = 21.0122, LAT = 52.2297;
    /** The pickup the main map found. */
    private Address start;
    private String email;
    /** Orders placed by a test (owner, id), cancelled afterwards so the stand-in's cabs are free. */
    private final List<Object[]> placed = new ArrayList<>();

    @Before
    public void logIn() {
        email = newEmail();
        loggedIn(email, newPhone());
    }

    @After
    public void cancelOrders() {
        for (Object[] order : placed) {
            // Cancelling runs as the order's owner, so the session switches per entry; after the
            // loop the last owner stays signed in.
            signIn((String) order[0]);
            new OrderCancellationRequest((Long) order[1], null, null).send();
            awaitEvent(OrderCancellationResponse.class);
        }
    }

    private static Address address(double lon, double lat, String street) {
        // Only the coordinates and the human-readable parts are filled in; the other constructor
        // arguments are 0 and null.
        Address address = new Address(0, null, lon, lat);
        address.setHumanReadableAddress("Warszawa", street, "1");
        return address;
    }

    private void signIn(String login) {
        new LoginRequest("email", login, PASSWORD).send();
        // The user is saved before ApiAuth.updateAuthData, which is called with the app, so later
        // requests are sent for this login.
        new User(awaitEvent(LoginResponse.class)).saveInstance(app);
        ApiAuth.updateAuthData(app);
    }

    /** The main map, on a phone that finds itself at the pickup; its call button opens the order screen. */
    private Intent orderIntent() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions are granted before the fake location is installed and the map starts, so the
        // map finds the phone at LAT, LON.
        PhoneLocation.install(app).moveTo(LAT, LON);
        View map = screen(start(MainActivity.class, null));
        // The call button being enabled and the city label being filled show that the map has
        // resolved the pickup address.
        settle(() -> map.findViewById(R.id.button_call_cab).isEnabled() && !text(map, R.id.label_start_address_city).isEmpty());
        tap(map, R.id.button_call_cab);
        Intent intent = nextScreen();
        assertEquals(".ui.activities.CabOrderActivity", screenName(intent));
        // Kept so that tests can compare later screens and orders with the pickup the map chose.
        start = intent.getParcelableExtra("address");
        return intent;
    }

    /** The order screen with the cab taken from the type dialog it opens with. */
    private CabOrderActivity open() {
        CabOrderActivity activity = start(CabOrderActivity.class, orderIntent());
        pickType(activity, R.id.row_cab);
        return activity;
    }

    /** Runs the main looper with its clock (typing pause, layout, animations) until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // Each round moves the main looper's clock 100 ms, so delayed tasks run, such as typing
        // pauses and animations. waitUntil's 10 s wall-clock limit still applies.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View view(DialogFragment dialog) {
        return dialog.requireDialog().getWindow().getDecorView();
    }

    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.requireDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The search and time fragments are looked up under Class.toString() of their class, for
     * example "class pl.calvivio.taxi.ui.fragments.OrderTimeFragment", as their tag.
     */
    private static boolean gone(CabOrderActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) == null;
    }

    /** The type dialog (both kinds offered): the user taps one row. */
    private static void pickType(CabOrderActivity activity, int row) {
        // Waiting until the fragment is removed makes sure the choice has been applied before the
        // test goes on.
        tap(view(shown(activity, "TransportTypeDialog")), row);
        settle(() -> gone(activity, "TransportTypeDialog"));
    }

    /** Destination through the address search: the first suggestion for the query, or of the history. */
    private static void chooseStop(CabOrderActivity activity, String query) {
        tap(screen(activity), R.id.container_stop_address);
        View search = shown(activity, AddressPairSearchFragment.class).requireView();
        // With no query, the list shows the address history, and its first entry is taken.
        if (query != null) {
            type(search, R.id.input_stop_address, query);
        }
        ListView list = search.findViewById(R.id.list_view);
        settle(() -> list.getChildCount() > 0);
        // performItemClick with the adapter's own id, as a real tap would pass it.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        settle(() -> gone(activity, AddressPairSearchFragment.class.toString()));
    }

    /** A time an hour ahead, from the order time picker; the price and kinds come for it. */
    private void planInAnHour(CabOrderActivity activity) {
        tap(screen(activity), R.id.container_order_time);
        View picker = shown(activity, OrderTimeFragment.class).requireView();
        tap(picker, R.id.button_time_60min);
        // Saving asks for a fee, and its reply is awaited before waiting for the picker to close.
        tap(picker, R.id.button_save);
        awaitEvent(TransportFeeResponse.class);
        settle(() -> gone(activity, OrderTimeFragment.class.toString()));
    }

    /** The type row: the first tap opens the drawer, the next one the type dialog. */
    private static void switchToPassengerTransport(CabOrderActivity activity) {
        tap(screen(activity), R.id.container_transport_type);
        // The first tap must not open the dialog yet.
        assertTrue(gone(activity, "TransportTypeDialog"));
        tap(screen(activity), R.id.container_transport_type);
        pickType(activity, R.id.row_passenger_transport);
    }

    /** The options dialog's list once it shows this many rows. */
    private static RecyclerView optionRows(CabOrderActivity activity, int rows) {
        RecyclerView list = view(shown(activity, "CabOptionsDialog")).findViewById(R.id.recycler_view_drivers);
        // Waits for the item count and for enough laid-out children. For example, rows=4 needs at
        // least 3 children and rows=2 needs 2, so getChildAt on the shown rows is safe.
        settle(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() >= Math.min(rows, 3));
        return list;
    }

    /** The drive screen, started with the order's data. */
    private OrderStatusData driveScreen() {
        Intent next = nextScreen();
        assertEquals(".ui.activities.CabDriveActivity", screenName(next));
        OrderStatusData data = next.getParcelableExtra("orderData");
        // Recorded before the following assertion, so the order is cancelled even if that check
        // fails.
        placed.add(new Object[]{email, data.getOrderId()});
        assertEquals(data.getOrderId(), next.getSerializableExtra("orderId"));
        return data;
    }

    private static int minutes(View row) {
        // Cab rows show their minutes in label_cab_pickup_time, and any other row in the passenger
        // transport label.
        return Integer.parseInt(text(row, row.getId() == R.id.row_cab
                ? R.id.label_cab_pickup_time : R.id.label_passenger_transport_pickup_time));
    }

    // -- find a cab now

    @Test
    public void findsCabOnOpen() {
        CabOrderActivity activity = open();
        View screen = screen(activity);
        assertTrue(text(screen, R.id.label_driver_name).length() > 0);
        // A four-digit number, a comma and a space, then any text.
        assertTrue(text(screen, R.id.label_driver_description).matches("\\d{4}, .+"));
        assertTrue(Integer.parseInt(text(screen, R.id.label_cab_pickup_time)) > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_driver_avatar).getVisibility());
        assertTrue(screen.findViewById(R.id.button_order_confirmation).isEnabled());
    }

    @Test
    public void noFreeCabShowsError401() {
        // Taken first, while this user is logged in. The test returns to it only after the cabs
        // are used up.
        Intent intent = orderIntent();
        // Meanwhile other users take every free cab and passenger transport of the stand-in.
        String other = null;
        int sent = 0;
        // Type 0, then type 1: orders go out until the backend answers 401 for that type.
        for (int type = 0; type < 2; type++) {
            while (true) {
                // A new user every third order, counting from the first (sent 0, 3, 6 …), so each
                // user places at most three. other is assigned before its first use.
                if (sent++ % 3 == 0) {
                    loggedIn(other = newEmail(), null);
                }
                OrderRequest order = new OrderRequest(new CabOptionsWrapper(), null);
                order.setAddresses(start, address(LON + 0.01, LAT, "Pulawska"));
                order.setTransportType(type);
                order.send();
                ApiStatusResponse reply;
                do {
                    reply = awaitEvent(ApiStatusResponse.class);
                } while (!(reply instanceof OrderResponse)
                        && !(reply instanceof ServerError && ((ServerError) reply).isRequestClass(OrderRequest.class)));
                if (reply instanceof ServerError) {
                    assertEquals(401, ((ServerError) reply).getErrorCode());
                    break;
                }
                // Filled orders are kept so cancelOrders frees the cabs again under their owners.
                placed.add(new Object[]{other, ((OrderResponse) reply).getOrderId()});
            }
        }
        signIn(email);
        // Reopening the order screen now finds no cab, and the dialog offers a retry.
        DialogFragment dialog = shown(start(CabOrderActivity.class, intent), "CabNotFoundDialog");
        assertEquals(app.getString(R.string.error_401), definition(dialog).text);
        assertEquals(R.string.button_retry, definition(dialog).positiveButton);
    }

    // -- transport type

    @Test
    public void transportTypeDialogAndPassengerTransport() {
        CabOrderActivity activity = open();
        View screen = screen(activity);
        tap(screen, R.id.container_transport_type);
        assertTrue(gone(activity, "TransportTypeDialog"));
        tap(screen, R.id.container_transport_type);
        TableLayout rows = view(shown(activity, "TransportTypeDialog")).findViewById(R.id.container_transport_type);
        // The first row's pickup minutes are not more than the third row's.
        assertTrue(minutes(rows.getChildAt(0)) <= minutes(rows.getChildAt(2)));
        pickType(activity, R.id.row_passenger_transport);
        assertEquals(app.getString(R.string.label_passenger_transport_title), text(screen, R.id.label_transport_type));
        TextView stop = screen.findViewById(R.id.button_stop_address);
        // Passenger transport needs a stop: the hint turns red and the order cannot be confirmed
        // yet.
        assertEquals(app.getString(R.string.label_address_stop_required), stop.getHint().toString());
        assertEquals(app.getColor(R.color.text_red), stop.getCurrentHintTextColor());
        assertFalse(screen.findViewById(R.id.button_order_confirmation).isEnabled());

        chooseStop(activity, "Pulawska");
        // The fee label leaves its empty-fee text once the backend has priced the route.
        settle(() -> !text(screen, R.id.label_transport_fee).equals(AppUtils.formatTransportFee(app, null)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_transport_fee).getVisibility());
        assertTrue(screen.findViewById(R.id.button_order_confirmation).isEnabled());
    }

    // -- options and a chosen driver

    @Test
    public void optionsListChosenDriver() {
        CabOrderActivity activity = open();
        tap(screen(activity), R.id.container_options_selection);
        tap(view(shown(activity, "CabOptionsDialog")), R.id.toggle_combi);
        // Combi cabs: a type row and its drivers; no combi passenger transport, its type row only.
        RecyclerView rows = optionRows(activity, 4);
        // Position 2 is a driver row, below the combi type row and its first driver.
        View driver = rows.getChildAt(2);
        String name = text(driver, R.id.label_driver_name);
        driver.performClick();
        settle(() -> gone(activity, "CabOptionsDialog"));
        assertEquals(name, text(screen(activity), R.id.label_driver_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_option_combi).getVisibility());
    }

    @Test
    public void twoBoosterSeatsShowError900() {
        CabOrderActivity activity = open();
        tap(screen(activity), R.id.container_options_selection);
        View options = view(shown(activity, "CabOptionsDialog"));
        tap(options, R.id.toggle_booster_seat_small);
        tap(options, R.id.toggle_booster_seat_big);
        assertEquals(900, errorShown(activity));
        // The second booster seat is refused and its toggle reverts.
        assertFalse(((CompoundButton) options.findViewById(R.id.toggle_booster_seat_big)).isChecked());
    }

    // -- scheduled-order price

    @Test
    public void plannedPassengerTransportShowsFee() {
        CabOrderActivity activity = open();
        planInAnHour(activity);
        switchToPassengerTransport(activity);
        chooseStop(activity, "Pulawska");
        // Choosing the stop sends a new fee request; the value in its reply is the one the label
        // must show.
        long fee = awaitEvent(TransportFeeResponse.class).getTransportFee();
        View screen = screen(activity);
        settle(() -> text(screen, R.id.label_transport_fee).equals(AppUtils.formatTransportFee(app, fee)));
        // A planned order shows the default driver description, not a found driver.
        assertEquals(app.getString(R.string.label_driver_default), text(screen, R.id.label_driver_description));
        assertTrue(screen.findViewById(R.id.button_order_confirmation).isEnabled());
    }

    @Test
    public void unservedStopIsDropped408() {
        // A ride taken in Krakow, kept in the phone's address history.
        PreferenceStore.saveAddressHistory(app, new Address[]{address(19.94, 50.06, "Florianska")});
        CabOrderActivity activity = open();
        planInAnHour(activity);
        switchToPassengerTransport(activity);
        // A null query takes the history's only entry, the far-off address, which the backend
        // refuses for this pickup.
        chooseStop(activity, null);
        assertEquals(408, errorShown(activity));
        // The refused stop is cleared from the screen.
        assertEquals("", text(screen(activity), R.id.button_stop_address));
    }

    @Test
    public void noFittingCabShowsError402() {
        CabOrderActivity activity = open();
        planInAnHour(activity);
        tap(screen(activity), R.id.container_options_selection);
        View options = view(shown(activity, "CabOptionsDialog"));
        tap(options, R.id.toggle_premium);
        tap(options, R.id.toggle_booster_seat_small);
        // A planned order takes the type without a driver.
        optionRows(activity, 2).getChildAt(0).performClick();
        settle(() -> gone(activity, "CabOptionsDialog"));
        tap(screen(activity), R.id.button_order_confirmation);
        DialogFragment dialog = shown(activity, "CabNotFoundDialog");
        assertEquals(app.getString(R.string.error_402), definition(dialog).text);
        // The neutral button brings the options dialog back so the choice can be changed.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        shown(activity, "CabOptionsDialog");
    }

    // -- destination

    @Test
    public void destinationFitsMap() {
        CabOrderActivity activity = open();
        chooseStop(activity, "Grojecka");
        Address stop = awaitEvent(AddressPairSelectedEvent.class).getStopAddress();
        // The stop label starts with the street of the chosen address.
        assertEquals(stop.getStreet(), text(screen(activity), R.id.button_stop_address).split(" ")[0]);
        MapView map = activity.findViewById(R.id.map_view);
        for (Address place : new Address[]{start, stop}) {
            // Both points, converted from WGS84 to the map's projection and then to screen pixels,
            // must lie inside the map view.
            ScreenPos pos = map.mapToScreen(map.getOptions().getBaseProjection().fromWgs84(new MapPos(place.getLon(), place.getLat())));
            assertTrue(pos.getX() >= 0 && pos.getX() <= map.getWidth() && pos.getY() >= 0 && pos.getY() <= map.getHeight());
        }
    }

    // -- message, guest, ride type with codes, phone

    private static void businessRide(CabOrderActivity activity, String code) {
        DialogFragment dialog = shown(activity, "RideTypeDialog");
        type(view(dialog), R.id.input_code_1, code);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void orderDetailsGoIntoOrder() {
        // Flags set straight on the backend account, so the ride type dialog appears and asks for
        // code 1.
        backend.account(email).privateRide = true;
        backend.account(email).code1 = true;
        String phone = newPhone();
        // A second verified phone, so confirming offers a choice of phones.
        new PhoneVerificationRequest(phone, "+48").send();
        awaitEvent(PhoneVerificationResponse.class);
        new PinVerificationRequest(phone, backend.pinFor(phone)).send();
        String phoneId = awaitEvent(PinVerificationResponse.class).getPhoneId();

        CabOrderActivity activity = open();
        View screen = screen(activity);
        tap(screen, R.id.button_message);
        DialogFragment message = shown(activity, "DriverMessageDialog");
        type(view(message), R.id.input_message, "Gate 2");
        press(message, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Gate 2", text(screen, R.id.label_message));
        tap(screen, R.id.button_guest);
        DialogFragment guest = shown(activity, "GuestDialog");
        tap(view(guest), R.id.guest_selection);
        type(view(guest), R.id.input_guest_name, "Anna");
        press(guest, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.findViewById(R.id.button_guest).isSelected());

        tap(screen, R.id.button_order_confirmation);
        businessRide(activity, "C-17");
        DialogFragment phones = shown(activity, "PhoneSelectionDialog");
        ((AlertDialog) phones.requireDialog()).getListView().performItemClick(null, 1, 1);
        // After the phone is chosen, the ride type dialog is shown again and filled the same way.
        businessRide(activity, "C-17");
        OrderStatusData order = driveScreen();
        assertEquals("Gate 2", order.getDriverMessage());
        assertEquals("Anna", order.getGuestInfo().getGuestName());
        // The code-filled ride type dialog sends the order as not private.
        assertFalse(order.getAdditionalInfo().isPrivate());
        assertEquals("C-17", order.getAdditionalInfo().getCode1());
        assertEquals(phoneId, PreferenceStore.getSelectedPhoneId(app));
    }

    // -- confirm the order

    @Test
    public void confirmOpensDriveScreenAndKeepsHistory() {
        Address[] history = new Address[5];
        for (int i = 0; i < 5; i++) {
            // Five distinct entries, longitudes LON + 0.00 up to LON + 0.04, so the history is
            // full before the order.
            history[i] = address(LON + i / 100.0, LAT + 0.02, "Zielna");
        }
        PreferenceStore.saveAddressHistory(app, history);
        CabOrderActivity activity = open();
        tap(screen(activity), R.id.button_order_confirmation);
        OrderStatusData order = driveScreen();
        assertEquals(start.getStreet(), order.getStartAddress().getStreet());
        // Confirming also finishes the order screen.
        assertTrue(activity.isFinishing());
        Address[] saved = PreferenceStore.getAddressHistory(app);
        // After the order the history still holds five entries, with the pickup first.
        assertEquals(5, saved.length);
        assertEquals(start.getStreet(), saved[0].getStreet());
    }
}
