/*
 * Robolectric test of the route details screen opened for a paid ride: it checks the drawn route,
 * both addresses and the fare and rating views, then orders a cab from the start address.
 */
package pl.calvivio.taxi.ui.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.carto.vectorelements.Line;
import com.carto.vectorelements.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.ui.activities.RouteDetailsActivity;

/** Route details of a finished ride (menu, routes, a route): what it shows, and ordering from it. */
public class RouteDetailsTest extends RideTest {

    private static String text(RouteDetailsActivity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void routeIsShownAndACabCanBeOrderedFromItsStart() {
        long orderId = paidRide();
        Intent intent = new Intent(app, RouteDetailsActivity.class).putExtra("orderId", orderId).putExtra("status", 0);
        RouteDetailsActivity screen = Robolectric.buildActivity(RouteDetailsActivity.class, intent).setup().get();
        // The summary holds the order id only once the details reply has been applied.
        waitUntil(() -> text(screen, R.id.route_summary).contains(String.valueOf(orderId)));
        waitUntil(() -> !view(screen, R.id.map_progress_bar).isShown());
        // The backend sends five route points for every ride, and the screen draws them as a
        // single line.
        assertEquals(1, onMap(screen, Line.class));
        assertEquals(2, onMap(screen, Marker.class));
        // RideTest.order used these streets as start and stop; startsWith allows any text that
        // follows the street name.
        assertTrue(text(screen, R.id.address_start_street).startsWith("Pulawska"));
        assertTrue(text(screen, R.id.address_stop_street).startsWith("Marszalkowska"));
        assertTrue(view(screen, R.id.container_cab_fare).isShown());
        assertTrue(view(screen, R.id.button_rating).isShown());

        tap(screen, R.id.address_start_call_cab);
        assertEquals("pl.calvivio.taxi.ui.activities.CabOrderActivity", nextScreen(screen));
    }
}
