/*
 * Saves and restores the top-up fragment's payment amount, order id and pending flag through a
 * Bundle, so an interrupted confirmation can resume after the fragment is recreated. restore does
 * nothing on a null Bundle and runs the superclass restore after its own fields, while save runs
 * the superclass save first.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

public class MenuTopUpFragment$$Icepick<T extends MenuTopUpFragment> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final Injector.Helper bundleHelper = new Injector.Helper("pl.calvivio.taxi.ui.fragments.MenuTopUpFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the fields keep their initial values.
    if (state == null) {
      return;
    }
    Injector.Helper bundleHelper = MenuTopUpFragment$$Icepick.bundleHelper;
    target.paymentValue = bundleHelper.getBoxedLong(state, "paymentValue");
    target.extOrderId = bundleHelper.getString(state, "extOrderId");
    target.paymentPending = bundleHelper.getBoolean(state, "paymentPending");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    Injector.Helper bundleHelper = MenuTopUpFragment$$Icepick.bundleHelper;
    bundleHelper.putBoxedLong(state, "paymentValue", target.paymentValue);
    bundleHelper.putString(state, "extOrderId", target.extOrderId);
    bundleHelper.putBoolean(state, "paymentPending", target.paymentPending);
  }
}
