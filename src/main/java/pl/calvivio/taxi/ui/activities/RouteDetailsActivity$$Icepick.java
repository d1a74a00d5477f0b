/*
 * Saves the route screen's addresses, rating, drawer and download flags, and the map updates still
 * waiting for the map, into a Bundle, and reads them back when the screen is recreated. save
 * writes each field under a key equal to its field name and restore reads the same keys, so the
 * two lists must stay in step when a field is added or renamed.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.models.events.OrderRatingData;

public class RouteDetailsActivity$$Icepick<T extends RouteDetailsActivity> extends Injector.Object<T> {
  /**
   * No custom bundlers are put in this map, so the helper relies only on its own put and get
   * methods.
   */
  private static final Map<String, java.lang.Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper ACCESSOR = new Injector.Helper("pl.calvivio.taxi.ui.activities.RouteDetailsActivity$$Icepick.", BUNDLERS);

  /**
   * A null bundle means there is no saved state, so the fields keep their initial values.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.startAddress = (BaseAddress) ACCESSOR.getParcelable(state, "startAddress");
    target.stopAddress = (BaseAddress) ACCESSOR.getParcelable(state, "stopAddress");
    target.ratingData = (OrderRatingData) ACCESSOR.getParcelable(state, "ratingData");
    target.routeDownloaded = ACCESSOR.getBoolean(state, "routeDownloaded");
    target.isDrawerExpanded = ACCESSOR.getBoolean(state, "isDrawerExpanded");
    // The boxed read keeps null, which the activity treats as no pending height.
    target.pendingMapHeightUpdate = ACCESSOR.getBoxedInt(state, "pendingMapHeightUpdate");
    // A restored bundle holds a plain Parcelable[], so the points are copied into a typed array.
    Parcelable[] routePoints = ACCESSOR.getParcelableArray(state, "pendingOrderedRoutePoints");
    target.pendingOrderedRoutePoints = routePoints != null ? Arrays.copyOf(routePoints, routePoints.length, Route.RoutePoint[].class) : null;
    super.restore(target, state);
  }

  /**
   * The parent's state is written first here and restored last in restore.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    ACCESSOR.putParcelable(state, "startAddress", target.startAddress);
    ACCESSOR.putParcelable(state, "stopAddress", target.stopAddress);
    ACCESSOR.putParcelable(state, "ratingData", target.ratingData);
    ACCESSOR.putBoolean(state, "routeDownloaded", target.routeDownloaded);
    ACCESSOR.putBoolean(state, "isDrawerExpanded", target.isDrawerExpanded);
    ACCESSOR.putBoxedInt(state, "pendingMapHeightUpdate", target.pendingMapHeightUpdate);
    ACCESSOR.putParcelableArray(state, "pendingOrderedRoutePoints", target.pendingOrderedRoutePoints);
  }
}
