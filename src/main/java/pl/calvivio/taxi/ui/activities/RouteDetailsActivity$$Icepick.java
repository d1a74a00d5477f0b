package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.data.BaseAddress;
import pl.calvivio.taxi.models.data.Route;
import pl.calvivio.taxi.models.events.OrderRatingData;

/**
 * Stores the listed activity fields in the Bundle and reads them back. Each key must be the same
 * in save and restore.
 */
public class RouteDetailsActivity$$Icepick<T extends RouteDetailsActivity> extends Injector.Object<T> {
  private static final Map<String, java.lang.Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper ACCESSOR = new Injector.Helper("pl.calvivio.taxi.ui.activities.RouteDetailsActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Without saved state, the fields keep their initial values.
    if (state == null) {
      return;
    }
    // restore reads this class's fields before the super call, while save calls super first.
    target.startAddress = (BaseAddress) ACCESSOR.g(state, "startAddress");
    target.stopAddress = (BaseAddress) ACCESSOR.g(state, "stopAddress");
    target.ratingData = (OrderRatingData) ACCESSOR.g(state, "ratingData");
    target.routeDownloaded = ACCESSOR.a(state, "routeDownloaded");
    target.isDrawerExpanded = ACCESSOR.a(state, "isDrawerExpanded");
    target.pendingMapHeightUpdate = ACCESSOR.c(state, "pendingMapHeightUpdate");
    target.pendingOrderedRoutePoints = (Route.RoutePoint[]) ACCESSOR.h(state, "pendingOrderedRoutePoints");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    ACCESSOR.p(state, "startAddress", target.startAddress);
    ACCESSOR.p(state, "stopAddress", target.stopAddress);
    ACCESSOR.p(state, "ratingData", target.ratingData);
    ACCESSOR.j(state, "routeDownloaded", target.routeDownloaded);
    ACCESSOR.j(state, "isDrawerExpanded", target.isDrawerExpanded);
    ACCESSOR.l(state, "pendingMapHeightUpdate", target.pendingMapHeightUpdate);
    ACCESSOR.q(state, "pendingOrderedRoutePoints", target.pendingOrderedRoutePoints);
  }
}
