/*
 * Saves and restores the time fragment's calendar and picker color in a Bundle, under keys built
 * from the class name prefix and the field name. It chains to the parent injector for inherited
 * state.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class OrderTimeFragment$$Icepick<T extends OrderTimeFragment> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<String, Object>();
  private static final Injector.Helper H = new Injector.Helper("pl.calvivio.taxi.ui.fragments.OrderTimeFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // There is no saved state on first creation, so the fields keep their defaults and loadData
    // fills the calendar.
    if (state == null) {
      return;
    }
    target.currentPickerColor = H.getBoxedInt(state, "currentPickerColor");
    target.calendar = (Calendar) H.getSerializable(state, "calendar");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "currentPickerColor", target.currentPickerColor);
    H.putSerializable(state, "calendar", target.calendar);
  }
}
