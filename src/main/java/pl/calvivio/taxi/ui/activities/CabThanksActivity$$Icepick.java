/*
 * Saves and restores CabThanksActivity's thanksData field through an Android Bundle, so the order
 * being thanked survives recreation. save writes the field after the parent's fields, and restore
 * reads it before delegating to the parent.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.ThanksStatusData;

public class CabThanksActivity$$Icepick<T extends CabThanksActivity> extends Injector.Object<T> {
private static final Map<String, Object> BUNDLERS = new HashMap<>();
private static final Injector.Helper stateHelper =
      new Injector.Helper("pl.calvivio.taxi.ui.activities.CabThanksActivity$$Icepick.", BUNDLERS);

@Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the target's fields are left untouched and the parent
    // restore is skipped as well.
    if (state == null) return;
    target.thanksData = (ThanksStatusData) stateHelper.getParcelable(state, "thanksData");
    super.restore(target, state);
  }

@Override public void save(T target, Bundle state) {
    super.save(target, state);
    stateHelper.putParcelable(state, "thanksData", target.thanksData);
  }
}
