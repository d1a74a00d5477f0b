/*
 * Persists LaunchActivity's two progress flags in a Bundle, so a recreated activity continues its
 * launch sequence instead of rerunning the checks. save writes them after the parent's fields, and
 * restore reads them before delegating.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class LaunchActivity$$Icepick<T extends LaunchActivity> extends Injector.Object<T> {
private static final Map<String, Object> BUNDLERS = new HashMap<>();
private static final Injector.Helper stateHelper =
      new Injector.Helper("pl.calvivio.taxi.ui.activities.LaunchActivity$$Icepick.", BUNDLERS);

@Override public void restore(T target, Bundle state) {
    // A null Bundle leaves both flags at their field defaults of false.
    if (state == null) return;
    target.launchCheckPassed = stateHelper.getBoolean(state, "launchCheckPassed");
    target.navigationInProgress = stateHelper.getBoolean(state, "navigationInProgress");
    super.restore(target, state);
  }

@Override public void save(T target, Bundle state) {
    super.save(target, state);
    stateHelper.putBoolean(state, "launchCheckPassed", target.launchCheckPassed);
    stateHelper.putBoolean(state, "navigationInProgress", target.navigationInProgress);
  }
}
