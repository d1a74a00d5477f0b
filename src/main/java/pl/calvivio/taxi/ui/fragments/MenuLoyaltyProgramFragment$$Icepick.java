/*
 * Saves loyaltyData into a Bundle under the key "loyaltyData" and reads it back into a
 * MenuLoyaltyProgramFragment, using a helper built with this class-name prefix and the BUNDLERS
 * map. Superclass state is saved first and restored last.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector.Helper;
import icepick.Injector;

import pl.calvivio.taxi.models.LoyaltyProgramData;

public class MenuLoyaltyProgramFragment$$Icepick<T extends MenuLoyaltyProgramFragment> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final Helper HELPER = new Helper("pl.calvivio.taxi.ui.fragments.MenuLoyaltyProgramFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state returns at once, so every field keeps its current value.
    if (state == null) return;
    target.loyaltyData = (LoyaltyProgramData) HELPER.getParcelable(state, "loyaltyData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putParcelable(state, "loyaltyData", target.loyaltyData);
  }
}
