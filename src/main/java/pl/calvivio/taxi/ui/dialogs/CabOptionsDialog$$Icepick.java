/*
 * Saves and restores three CabOptionsDialog fields in a Bundle, chaining to the superclass
 * injector so inherited state is handled too. The keys are the field names, scoped by the prefix
 * given to HELPER. transportFee is a Long, so the boxed accessors are used for it.
 */
package pl.calvivio.taxi.ui.dialogs;

import android.os.Bundle;

import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

import pl.calvivio.taxi.models.data.CabOptionsWrapper;

public class CabOptionsDialog$$Icepick<T extends CabOptionsDialog> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("pl.calvivio.taxi.ui.dialogs.CabOptionsDialog$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle bundle) {
    // A null bundle means there is no saved state, so the fields keep their current values and the
    // superclass restore is skipped too.
    if (bundle == null) return;
    target.optionsWrapper = (CabOptionsWrapper) HELPER.getParcelable(bundle, "optionsWrapper");
    target.isOrderTimeDefined = HELPER.getBoolean(bundle, "isOrderTimeDefined");
    target.transportFee = HELPER.getBoxedLong(bundle, "transportFee");
    super.restore(target, bundle);
  }

  @Override public void save(T target, Bundle bundle) {
    super.save(target, bundle);
    HELPER.putParcelable(bundle, "optionsWrapper", target.optionsWrapper);
    HELPER.putBoolean(bundle, "isOrderTimeDefined", target.isOrderTimeDefined);
    HELPER.putBoxedLong(bundle, "transportFee", target.transportFee);
  }
}
