/*
 * Saves the MenuAgreementsFragment fields agreementsInfo and isMissingRequiredPermissions into the
 * instance state Bundle and restores them from it, using keys prefixed through the shared helper.
 * save writes the superclass state first.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.api.AgreementsInfoResponse;

public class MenuAgreementsFragment$$Icepick<T extends MenuAgreementsFragment> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<String, Object>();
  private static final Injector.Helper H = new Injector.Helper("pl.calvivio.taxi.ui.fragments.MenuAgreementsFragment$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so both fields keep their current values.
    if (state == null) {
      return;
    }
    target.agreementsInfo = (AgreementsInfoResponse) H.getParcelable(state, "agreementsInfo");
    target.isMissingRequiredPermissions = H.getBoolean(state, "isMissingRequiredPermissions");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "agreementsInfo", target.agreementsInfo);
    H.putBoolean(state, "isMissingRequiredPermissions", target.isMissingRequiredPermissions);
  }
}
