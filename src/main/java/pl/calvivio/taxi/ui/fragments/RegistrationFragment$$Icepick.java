/*
 * Saves and restores three RegistrationFragment fields in the instance-state Bundle: the pending
 * registration type, the cached TermsActionEvent and the cached AgreementsInfoResponse. The last
 * two are stored as Parcelables. agreementsInfo and the pending type are the state that decides
 * whether the agreements dialog opens at once or waits for a response.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class RegistrationFragment$$Icepick<T extends pl.calvivio.taxi.ui.fragments.RegistrationFragment> extends Injector.Object<T> {
  private static final Map<String, java.lang.Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("pl.calvivio.taxi.ui.fragments.RegistrationFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // There is no Bundle on first creation, so the fields keep their defaults.
    if (state == null) {
      return;
    }
    target.pendingTermsRegistrationType = HELPER.getString(state, "pendingTermsRegistrationType");
    target.termsActionEventCache = HELPER.getParcelable(state, "termsActionEventCache");
    target.agreementsInfo = HELPER.getParcelable(state, "agreementsInfo");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "pendingTermsRegistrationType", target.pendingTermsRegistrationType);
    HELPER.putParcelable(state, "termsActionEventCache", target.termsActionEventCache);
    HELPER.putParcelable(state, "agreementsInfo", target.agreementsInfo);
  }
}
