package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import k4.b_2;

/**
 * Saves and restores currentPickerColor and calendar across state loss.
 */
public class OrderTimeFragment$$Icepick<T extends OrderTimeFragment> extends b_2.b_3<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<String, Object>();
  private static final b_2.a_2 H = new b_2.a_2("pl.calvivio.taxi.ui.fragments.OrderTimeFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // No saved state means nothing to restore and the fields keep their values.
    if (state == null) {
      return;
    }
    target.currentPickerColor = H.c(state, "currentPickerColor");
    target.calendar = (Calendar) H.h(state, "calendar");
    // The subclass fields are restored first, then the superclass state.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.l(state, "currentPickerColor", target.currentPickerColor);
    H.q(state, "calendar", target.calendar);
  }
}
