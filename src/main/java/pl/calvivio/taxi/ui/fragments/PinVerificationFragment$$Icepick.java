/*
 * Saves and restores PinVerificationFragment's phoneNumber in the instance-state Bundle under the
 * key "phoneNumber", so the number sent with the pin survives recreation.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class PinVerificationFragment$$Icepick<T extends pl.calvivio.taxi.ui.fragments.PinVerificationFragment> extends Injector.Object<T> {
  private static final Map<String, java.lang.Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("pl.calvivio.taxi.ui.fragments.PinVerificationFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // There is no Bundle for a fresh instance with no saved state, and then nothing is restored.
    if (state == null) {
      return;
    }
    target.phoneNumber = HELPER.getString(state, "phoneNumber");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "phoneNumber", target.phoneNumber);
  }
}
