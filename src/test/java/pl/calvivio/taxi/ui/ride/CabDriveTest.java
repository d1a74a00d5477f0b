/*
 * Exercises the drive screen of a placed order. Each test builds the screen with the order's
 * extras, then drives it by advancing the main looper, sending a push, tapping buttons or waiting
 * for server responses. It then checks titles, buttons, dialogs and the next screen started.
 * nextUpdate advances looper time by 20 s to bring the next cab update, which moves the ride
 * status on. saveAddress and pickSavedStop set up a stop change through the screen's own search
 * list.
 */
package pl.calvivio.taxi.ui.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.carto.vectorelements.Marker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.api.AddressAddRequest;
import pl.calvivio.taxi.models.api.AddressAddResponse;
import pl.calvivio.taxi.models.api.CallDriverResponse;
import pl.calvivio.taxi.models.api.ServerError;
import pl.calvivio.taxi.models.api.StopAddressUpdateResponse;
import pl.calvivio.taxi.models.api.UserAddressRequest;
import pl.calvivio.taxi.models.api.UserAddressResponse;
import pl.calvivio.taxi.services.FcmService;
import pl.calvivio.taxi.ui.activities.CabDriveActivity;
import pl.calvivio.taxi.ui.fragments.MenuFragment;

/** Drive screen (status 1): follow the ride, call the driver, cancel, change the stop, other orders. */
public class CabDriveTest extends RideTest {

    /** The drive screen as the order screen opens it once the order is placed. */
    private CabDriveActivity driveScreen(long orderId) {
        // Passes the same extras the order screen does: order data built from the last order, and
        // the id. Waiting for the driver name means the first status has loaded.
        Intent intent = new Intent(app, CabDriveActivity.class)
                .putExtra("orderData", new OrderStatusData(orderId, lastOrder, null)).putExtra("orderId", orderId);
        CabDriveActivity screen = Robolectric.buildActivity(CabDriveActivity.class, intent).setup().get();
        waitUntil(() -> view(screen, R.id.label_driver_name).isShown());
        return screen;
    }

    private static String text(CabDriveActivity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** The next cab update, 20 s on. */
    private static void nextUpdate() {
        // Runs the main-thread tasks that fall due within the next 20 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    @Test
    public void rideIsFollowedFromEnRouteToInProgress() {
        CabDriveActivity screen = driveScreen(orderRide());
        assertEquals(screen.getString(R.string.label_order_status_en_route), text(screen, R.id.label_cab_drive_title));
        assertTrue(text(screen, R.id.label_cab_drive_pickup_time).endsWith(" min"));
        assertTrue(view(screen, R.id.button_cancel).isShown());
        // The map starts with three markers.
        assertEquals(3, onMap(screen, Marker.class));

        nextUpdate();
        // The close-by update also raises a confirmation dialog, which is waited for before the
        // title is read.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DefaultConfirmationDialog") != null);
        assertEquals(screen.getString(R.string.label_order_status_close_by), text(screen, R.id.label_cab_drive_title));

        nextUpdate();
        // Once the ride is in progress, cancelling is hidden and the rating box is shown.
        waitUntil(() -> text(screen, R.id.label_cab_drive_title).equals(screen.getString(R.string.label_order_status_in_progress)));
        assertFalse(view(screen, R.id.button_cancel).isShown());
        assertTrue(view(screen, R.id.container_rating).isShown());
    }

    /** The menu opened on the drive screen of a phone takes a finger's touch. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void menuRowTakesATouch() {
        CabDriveActivity screen = driveScreen(orderRide());
        tap(screen, R.id.button_menu);
        // The menu fragment is tagged with its class's toString. touch() sends a real touch to
        // logout, and the logout dialog shows that the row took it, at the phone-sized screen set
        // by the config.
        touch(((Fragment) screen.getSupportFragmentManager().findFragmentByTag(MenuFragment.class.toString()))
                .requireView().findViewById(R.id.button_logout));
        assertNotNull(dialog(screen, "LogoutTag"));
    }

    /** An order-status push reaches the open drive screen of its order. */
    @Test
    public void statusPushUpdatesTheOpenDriveScreen() {
        long orderId = orderRide();
        CabDriveActivity screen = driveScreen(orderId);
        Bundle data = new Bundle();
        // The payload carries status 1, this order's id and order status 2, which the drive screen
        // shows as in progress.
        data.putString("contentJson", "{\"status\":1,\"orderId\":" + orderId + ",\"orderStatus\":2}");
        // The messaging service is created and handed the message directly, as happens when a push
        // is delivered.
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));
        waitUntil(() -> text(screen, R.id.label_cab_drive_title).equals(screen.getString(R.string.label_order_status_in_progress)));
    }

    @Test
    public void callingTheDriverLocksTheButtonFor10s() throws InterruptedException {
        CabDriveActivity screen = driveScreen(orderRide());
        View call = view(screen, R.id.button_call_driver);
        assertTrue(call.isShown());
        tap(screen, R.id.button_call_driver);
        // The call succeeds and the button is disabled at once.
        assertTrue(awaitEvent(CallDriverResponse.class).isCallSuccessful());
        idle();
        assertFalse(call.isEnabled());
        // Five seconds pass in real time, not looper time, and the button is still disabled.
        // waitUntil then covers the rest of the lock.
        Thread.sleep(5000);
        idle();
        assertFalse(call.isEnabled());
        waitUntil(call::isEnabled);
    }

    private Dialog cancelWithSecondReason(CabDriveActivity screen) {
        tap(screen, R.id.button_cancel);
        Dialog dialog = dialog(screen, "OrderCancellationDialog");
        RadioGroup reasons = dialog.findViewById(R.id.container_cancel_reasons);
        // The cancel dialog offers four reasons. The second is picked, and the positive button
        // sends the cancellation.
        assertEquals(4, reasons.getChildCount());
        reasons.getChildAt(1).performClick();
        positive(dialog);
        return dialog;
    }

    @Test
    public void cancellingWithAReasonGoesBackToTheMap() {
        CabDriveActivity screen = driveScreen(orderRide());
        cancelWithSecondReason(screen);
        // A cancelled order returns to the main map screen.
        assertEquals(MAIN, nextScreen(screen));
    }

    @Test
    public void rideAlreadyInProgressCannotBeCancelled() {
        long orderId = orderRide();
        CabDriveActivity screen = driveScreen(orderId);
        // askAbout with 1 comes before cancelling, and afterwards the server answers with 403. The
        // screen shows its 403 text and starts no other screen.
        askAbout(orderId, 1);
        cancelWithSecondReason(screen);
        assertEquals(403, awaitEvent(ServerError.class).getErrorCode());
        Dialog error = dialog(screen, "ErrorDialog");
        assertEquals(screen.getString(R.string.error_403), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Saves an address for the user, as the address menu does. */
    private void saveAddress(String street, double lon, double lat) {
        // The street doubles as the address's name. Reloading the user's addresses afterwards lets
        // the stop search list it.
        new AddressAddRequest(address(street, lon, lat), street).send();
        awaitEvent(AddressAddResponse.class);
        new UserAddressRequest().send();
        awaitEvent(UserAddressResponse.class);
    }

    /** Opens the stop search and picks the first saved address. */
    private void pickSavedStop(CabDriveActivity screen) {
        tap(screen, R.id.container_stop_address);
        ListView list = (ListView) view(screen, R.id.list_view);
        // Waits until the search list's adapter holds an address. The row view is taken from the
        // adapter itself, since the list may not have laid out any children yet.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    @Test
    public void stopIsChangedDuringTheRide() {
        long orderId = orderRide();
        // This address is accepted as a stop, so the update succeeds and the button shows the
        // street.
        saveAddress("Hoza", 21.015, 52.225);
        CabDriveActivity screen = driveScreen(orderId);
        pickSavedStop(screen);
        awaitEvent(StopAddressUpdateResponse.class);
        assertTrue(text(screen, R.id.button_stop_address).startsWith("Hoza"));
    }

    @Test
    public void stopTheCabDoesNotServeIsRolledBack() {
        long orderId = orderRide();
        // The server rejects this address with 408. The error dialog appears, and the stop field
        // is emptied back to its unknown-stop hint.
        saveAddress("Dluga", 18.65, 54.35);
        CabDriveActivity screen = driveScreen(orderId);
        pickSavedStop(screen);
        assertEquals(408, awaitEvent(ServerError.class).getErrorCode());
        dialog(screen, "ErrorDialog");
        assertEquals("", text(screen, R.id.button_stop_address));
        assertEquals(screen.getString(R.string.label_address_stop_unknown), ((TextView) view(screen, R.id.button_stop_address)).getHint().toString());
    }

    /** The laid-out row of the order list that shows this order. */
    private static View orderRow(CabDriveActivity screen, long orderId) {
        // Idling 50 ms lets the recycler lay out its rows. Only laid-out children are searched, so
        // an order without a row on screen gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = screen.findViewById(R.id.recycler_view_orders);
        String label = screen.getString(R.string.label_order_id, orderId);
        // The null check covers a list that is not inflated yet, and then null is returned.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.label_order_id)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anotherOrderIsOpenedFromTheOrderList() {
        long first = orderRide();
        long second = order();
        CabDriveActivity screen = driveScreen(first);
        tap(screen, R.id.button_order_list);
        // With two orders the list shows both, plus the button for an additional order.
        waitUntil(() -> orderRow(screen, second) != null);
        assertTrue(view(screen, R.id.button_order_additional).isShown());
        orderRow(screen, second).performClick();
        // Clicking the second order's row switches the screen to that order and closes the list
        // overlay.
        waitUntil(() -> text(screen, R.id.label_cab_drive_order_id).equals(screen.getString(R.string.label_cab_drive_order_id, second)));
        assertFalse(view(screen, R.id.order_list_overlay).isShown());
    }
}
