/*
 * Saves and restores the activity's paymentInProgress and paymentPending flags in the
 * instance-state Bundle, under keys prefixed with this class's name, and chains to the superclass
 * injector for inherited state.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class CabPaymentActivity$$Icepick<T extends CabPaymentActivity> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper bundleHelper = new Injector.Helper("pl.calvivio.taxi.ui.activities.CabPaymentActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle on first creation leaves both flags at their field values and skips the
    // superclass restore as well.
    if (state == null) return;
    target.paymentInProgress = bundleHelper.getBoolean(state, "paymentInProgress");
    target.paymentPending = bundleHelper.getBoolean(state, "paymentPending");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    bundleHelper.putBoolean(state, "paymentInProgress", target.paymentInProgress);
    bundleHelper.putBoolean(state, "paymentPending", target.paymentPending);
  }
}
