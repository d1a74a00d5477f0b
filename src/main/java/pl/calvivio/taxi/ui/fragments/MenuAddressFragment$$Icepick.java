/*
 * Saves and restores MenuAddressFragment's address field in a state Bundle under the key
 * "address". It goes through an Icepick helper whose key prefix is this class's name. restore
 * returns early for a null bundle, leaving the field as it was. Both methods chain to the parent
 * injector.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.data.Address;

public class MenuAddressFragment$$Icepick<T extends pl.calvivio.taxi.ui.fragments.MenuAddressFragment> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper bundleHelper
      = new Injector.Helper("pl.calvivio.taxi.ui.fragments.MenuAddressFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // If this runs before MenuAddressFragment.initFragment, the restored address takes precedence
    // over the ARG_ADDRESS argument there.
    target.address = (Address) bundleHelper.getParcelable(state, "address");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    bundleHelper.putParcelable(state, "address", target.address);
  }
}
