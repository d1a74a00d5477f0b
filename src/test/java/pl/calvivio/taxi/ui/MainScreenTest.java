/*
 * Exercises the logged-in map screen end to end. openMain logs in a fresh user, grants location
 * permissions, fixes the phone's position and opens MainActivity with the intent the launch screen
 * produced. settle then waits until the pickup address and pickup time have finished loading.
 * Tests move the map with synthetic touches, count markers across vector layers, and check screen
 * text against replies to requests sent directly and caught with awaitEvent. gps is set only in
 * openMain, and main is first set there, so every test calls openMain before anything else.
 */
package pl.calvivio.taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.carto.core.MapPos;
import com.carto.layers.VectorLayer;
import com.carto.projections.Projection;
import com.carto.ui.MapView;
import com.carto.vectorelements.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import pl.calvivio.taxi.PhoneLocation;
import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.AddressSuggestionResponse;
import pl.calvivio.taxi.models.api.MapCabListRequest;
import pl.calvivio.taxi.models.api.MapCabListResponse;
import pl.calvivio.taxi.models.api.MapCabPickupTimeRequest;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.api.ReverseGeolocationRequest;
import pl.calvivio.taxi.models.api.ReverseGeolocationResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.SetAgreementsResponse;
import pl.calvivio.taxi.models.api.UserDataRequest;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.UserData;
import pl.calvivio.taxi.models.events.OrderTimeSelected;
import pl.calvivio.taxi.ui.activities.LaunchActivity;
import pl.calvivio.taxi.ui.activities.MainActivity;
import pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment;
import pl.calvivio.taxi.ui.fragments.OrderTimeFragment;

/** The main map screen of a logged-in user with status 0, started from the launch screen. */
public class MainScreenTest extends ScreenTest {

    /**
     * Start position in WGS84 degrees; the focus and marker checks compare against it to within
     * 1e-6 degrees.
     */
    private static final double LAT = 52.2297, LON = 21.0122;
    /**
     * The phone's location as the app reads it; tests move it with moveTo and wait on followed
     * before moving it.
     */
    private PhoneLocation gps;
    private MainActivity main;

    private void openMain() {
        loggedIn(newEmail(), newPhone());
        // Permissions and providers are set before either screen starts, so the main screen opens
        // with location already available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationOn(true);
        gps = PhoneLocation.install(app);
        gps.moveTo(LAT, LON);
        start(LaunchActivity.class, null);
        // The launch screen's outgoing intent is what starts MainActivity, so the main screen gets
        // the extras of the real start path.
        main = start(MainActivity.class, nextScreen());
        settle();
    }

    private void locationOn(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are switched together, so the screen sees location either wholly on or
        // wholly off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Lets the map come to rest and the screen's requests come back. */
    private void settle() {
        // One second of looper time lets map movement and delayed posts run before the polling
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ready means the pickup container accepts taps again and the pickup-time progress has
        // hidden; both wait on backend replies.
        waitUntil(() -> main.findViewById(R.id.container_start_address).isEnabled()
                && main.findViewById(R.id.progress_cab_pickup_time).getVisibility() != View.VISIBLE);
    }

    /** The typing debounce reads the wall clock, so both it and the looper's clock move on. */
    private static void typingPause() {
        // Eight rounds of 100 ms move the looper and the wall clock on by 800 ms each, which the
        // search tests rely on to outlast the debounce.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently cutting the pause short.
                throw new AssertionError(e);
            }
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private MapView map() {
        return main.findViewById(R.id.map_view);
    }

    private MapPos focusWgs84() {
        // getFocusPos is in projected map units; toWgs84 gives longitude as X and latitude as Y,
        // which is how the asserts read it.
        return new Projection().toWgs84(map().getFocusPos());
    }

    private List<Marker> allMarkers() {
        List<Marker> markers = new ArrayList<>();
        // Walks every layer but keeps only Marker elements of vector layers, so other vector
        // elements do not change the count.
        for (int i = 0; i < map().getLayers().count(); i++) {
            if (map().getLayers().get(i) instanceof VectorLayer) {
                for (Object element : ((VectorLayer) map().getLayers().get(i)).getDataSource().getAll()) {
                    if (element instanceof Marker) {
                        markers.add((Marker) element);
                    }
                }
            }
        }
        return markers;
    }

    private int markers() {
        return allMarkers().size();
    }

    /** Whether a marker stands at this place (the map stand-in keeps each marker's position). */
    private boolean markerAt(double lat, double lon) throws Exception {
        // Reads the private pos field by reflection; if the field is renamed this throws
        // NoSuchFieldException and the test fails.
        Field pos = Marker.class.getDeclaredField("pos");
        pos.setAccessible(true);
        for (Marker marker : allMarkers()) {
            MapPos at = new Projection().toWgs84((MapPos) pos.get(marker));
            // The stored position is turned back into WGS84 and must match on both axes within
            // 1e-6 degrees, about a tenth of a metre in latitude.
            if (Math.abs(at.getX() - lon) < 1e-6 && Math.abs(at.getY() - lat) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    private void drag(float dx, float dy) {
        View view = map();
        // Starts from the view's centre; dx and dy are offsets in pixels.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 50 ms apart, so the map receives them as a
        // single drag gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void cabsAroundShowOnTheMap() {
        openMain();
        // Waits for the screen's own first cab list, then idles so that its markers are drawn
        // before counting.
        MapCabListResponse cabs = awaitEvent(MapCabListResponse.class);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = cabs.getMapCabs().length + cabs.getMapPassengerTransport().length;
        assertTrue(shown > 0);
        // The cabs and passenger transports, the user's position.
        assertEquals(shown + 1, markers());
    }

    @Test
    public void movingTheMapLooksUpThePickup() {
        openMain();
        String before = text(R.id.button_start_address);
        drag(-300, 200);
        settle();
        // A reverse lookup of the new map centre is sent directly, so its reply can be compared
        // with what the screen shows.
        new ReverseGeolocationRequest(focusWgs84()).send();
        ReverseGeolocationResponse there = awaitEvent(ReverseGeolocationResponse.class);
        assertNotEquals(before, text(R.id.button_start_address));
        assertTrue(text(R.id.button_start_address).startsWith(there.getStreet()));
        assertEquals(there.getCity(), text(R.id.label_start_address_city));
        // The pickup time label must hold only digits once it has loaded after the move.
        assertTrue(text(R.id.label_cab_pickup_time).matches("\\d+"));
        assertTrue(main.findViewById(R.id.button_call_cab).isEnabled());
    }
    @Test
    public void fourFailedCabListsShowTheError() throws Exception {
        openMain();
        // A reply still on its way (the first cab list) would reset the count after the switch.
        awaitCallsInFlight();
        // Switches to an address where nothing answers and rebuilds the client with newApiClient,
        // so that every later cab request fails.
        System.setProperty("calvivio.api.endpoint", "http://127.0.0.1:1");
        newApiClient();
        for (int failures = 1; failures <= 4; failures++) {
            // Checked at the start of each round, so the label must still be hidden after three
            // failures and appear only after the fourth.
            assertEquals(View.GONE, main.findViewById(R.id.label_cab_error).getVisibility());
            // A minute of looper time brings the screen's next cab refresh due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // The screen counts failed cab lists and pickup times alike.
            ServerError error;
            // Failures of other requests are skipped; only a cab-list or pickup-time error ends
            // this round.
            do {
                error = awaitEvent(ServerError.class);
            } while (!error.isRequestClass(MapCabListRequest.class) && !error.isRequestClass(MapCabPickupTimeRequest.class));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.label_cab_error).getVisibility());
    }

    @Test
    public void searchSetsAndClearsTheDestination() {
        openMain();
        Address home = new Address(0, null, LON, LAT);
        home.setHumanReadableAddress("Warszawa", "Foksal", "3");
        // A saved address is added through the API first, so the destination search lists it
        // before anything is typed.
        new AddressAddRequest(home, "Home").send();
        awaitEvent(AddressAddResponse.class);
        tap(screen(main), R.id.container_stop_address);
        View search = shown(main, AddressPairSearchFragment.class).requireView();
        ListView list = search.findViewById(R.id.list_view);
        // The saved list loads asynchronously; its first row must be the address just added.
        waitUntil(() -> list.getCount() > 0);
        assertEquals("Home", ((Address) list.getItemAtPosition(0)).getName());
        type(search, R.id.input_stop_address, "Marsz");
        // Waits out the typing debounce, so the suggestion request actually goes out.
        typingPause();
        int suggested = awaitEvent(AddressSuggestionResponse.class).getAddresses().length;
        waitUntil(() -> list.getCount() == suggested);
        // Emptying the field lists the saved addresses again, though the pickup field has text.
        type(search, R.id.input_stop_address, "");
        assertEquals("Home", ((Address) list.getItemAtPosition(0)).getName());
        // Typing again starts a fresh suggestion request, whose reply is awaited anew instead of
        // reusing the first one.
        type(search, R.id.input_stop_address, "Marsz");
        typingPause();
        Address[] found = awaitEvent(AddressSuggestionResponse.class).getAddresses();
        waitUntil(() -> list.getCount() == found.length);
        // Clicks the first row with a view taken from the adapter, as a tap on the first
        // suggestion would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(found[0].getCity(), text(R.id.label_stop_address_city));
        assertTrue(text(R.id.button_stop_address).startsWith(found[0].getStreet()));
        // Setting a destination adds one marker, and clearing it must remove exactly that one.
        int withStop = markers();
        tap(screen(main), R.id.button_address_stop_clear);
        assertEquals("", text(R.id.button_stop_address));
        assertEquals(withStop - 1, markers());
    }

    @Test
    public void locationRecentresWarnsAndTheCompassTurnsNorth() throws Exception {
        openMain();
        assertEquals(LON, focusWgs84().getX(), 1e-6);
        assertEquals(LAT, focusWgs84().getY(), 1e-6);
        assertTrue(markerAt(LAT, LON));
        // The phone moves on once the app follows it: the user's marker follows, and recentring goes there.
        waitUntil(gps::followed);
        gps.moveTo(LAT + 0.01, LON + 0.01);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(markerAt(LAT + 0.01, LON + 0.01));
        // The old position must lose its marker, so the user's marker moved instead of a second
        // one appearing.
        assertFalse(markerAt(LAT, LON));
        // Rotating by 40 degrees and then dragging leaves the map turned and off-centre, which is
        // what brings up the compass pin.
        map().setMapRotation(40, 0);
        drag(200, 0);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_compass_pin).getVisibility());
        // The first tap turns the map back to north; the second recentres it on the phone's latest
        // position, the moved one.
        tap(screen(main), R.id.button_compass);
        assertEquals(0, map().getMapRotation(), 0);
        tap(screen(main), R.id.button_compass);
        assertEquals(LON + 0.01, focusWgs84().getX(), 1e-6);
        // With both providers off the warning shows; its dialog's positive button must start the
        // system location settings.
        locationOn(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_location_warning).getVisibility());
        tap(screen(main), R.id.button_location_warning);
        DialogFragment dialog = shown(main, "LocationDialog");
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void futureOrderTimeShowsOnTheCallButton() {
        openMain();
        // The 60-minute shortcut marks the hour yellow, and the call button then shows the day and
        // time in upper case.
        OrderTime time = pickOrderTime(R.id.button_time_60min, R.color.text_yellow);
        String expected = app.getString(R.string.button_call_cab_future, time.getTomorrowText(app).toUpperCase(),
                time.getFormattedTime(app).toUpperCase());
        assertEquals(expected, text(R.id.button_call_cab));
        // With a future time only one marker is left and no cab pickup time is shown.
        assertEquals(1, markers());
        assertEquals(View.GONE, main.findViewById(R.id.label_cab_pickup_time).getVisibility());
        pickOrderTime(R.id.button_time_now, R.color.text_black);
        // Going back to now restores the plain call text, which may come only later, hence the
        // wait.
        waitUntil(() -> text(R.id.button_call_cab).equals(app.getString(R.string.button_call_cab)));
    }

    /**
     * Opens the time picker, taps the shortcut, checks the hour colour and saves, then returns the
     * time that the screen published as OrderTimeSelected.
     */
    private OrderTime pickOrderTime(int shortcut, int color) {
        tap(screen(main), R.id.button_order_time);
        View picker = shown(main, OrderTimeFragment.class).requireView();
        tap(picker, shortcut);
        assertEquals(app.getColor(color), hourColor(picker));
        tap(picker, R.id.button_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return awaitEvent(OrderTimeSelected.class).getOrderTime();
    }

    private static int hourColor(View picker) {
        // The hour wheel inside the TimePicker is a platform NumberPicker, found by the system id
        // "hour" in the android package.
        return ((NumberPicker) picker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"))).getTextColor();
    }

    @Test
    public void anEarlierTimeTodayGoesBackToNow() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where the clock reads noon, so that an earlier time today exists.
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000 - System.currentTimeMillis() % 86_400_000), "noon"));
        try {
            openMain();
            tap(screen(main), R.id.button_order_time);
            View picker = shown(main, OrderTimeFragment.class).requireView();
            tap(picker, R.id.button_time_60min);
            TimePicker time = picker.findViewById(R.id.order_time_picker);
            // Nine o'clock lies before noon today, so the picker refuses it with a toast, falls
            // back to the current hour and shows the hour black as for now.
            time.setHour(9);
            assertEquals(app.getString(R.string.time_picker_value_too_low), ShadowToast.getTextOfLatestToast());
            assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), (int) time.getHour());
            assertEquals(app.getColor(R.color.text_black), hourColor(picker));
        } finally {
            // The real default zone is put back in finally, so later tests do not run at the
            // shifted time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newAgreementsAreAskedForAndSent() {
        openMain();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) shown(main, "AgreementsDialog")).requireDialog();
        // A fresh user is asked for agreements on opening, and declining must finish the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(main.isFinishing());
        // Starting again through the launch screen brings the same dialog back.
        start(LaunchActivity.class, null);
        main = start(MainActivity.class, nextScreen());
        dialog = (AlertDialog) ((DialogFragment) shown(main, "AgreementsDialog")).requireDialog();
        ViewGroup rows = dialog.findViewById(R.id.container_agreements);
        // Each row's box is ticked before accepting.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((CheckBox) rows.getChildAt(i).findViewById(R.id.checkbox_terms)).setChecked(true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEvent(SetAgreementsResponse.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.dialog_agreements_updated), ShadowToast.getTextOfLatestToast());
        // A fresh user-data request confirms that the server no longer asks for the agreement
        // screen.
        new UserDataRequest().send();
        assertFalse(awaitEvent(UserData.class).isShowAgreementScreen());
    }

    @Test
    public void callCabOpensTheOrderWithPickupAndTime() {
        openMain();
        OrderTime time = pickOrderTime(R.id.button_time_60min, R.color.text_yellow);
        touch(main.findViewById(R.id.button_call_cab));
        Intent order = nextScreen();
        assertEquals(".ui.activities.CabOrderActivity", screenName(order));
        // The order screen receives the pickup under "address" and the chosen time under
        // "orderTime".
        Address pickup = order.getParcelableExtra("address");
        assertTrue(text(R.id.button_start_address).startsWith(pickup.getStreet()));
        assertTrue(OrderTime.orderTimeEquals(time, order.getParcelableExtra("orderTime")));
    }
}
