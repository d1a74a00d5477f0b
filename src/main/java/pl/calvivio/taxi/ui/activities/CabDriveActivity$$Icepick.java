/*
 * Copies four CabDriveActivity fields into a Bundle on save and back onto the activity on restore,
 * through an Icepick helper; each field is read and written under the same string key, so renaming
 * one side alone loses that value.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.OrderStatusData;

public class CabDriveActivity$$Icepick<T extends CabDriveActivity> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();

  private static final Injector.Helper bundleHelper = new Injector.Helper("pl.calvivio.taxi.ui.activities.CabDriveActivity$$Icepick.", BUNDLERS);

  @Override 
  public void restore(T target, Bundle state) {
    // A null Bundle returns at once, so the fields keep their initial values and the superclass
    // restore is skipped.
    if (state == null) { return; }
    target.orderData = (OrderStatusData) bundleHelper.getParcelable(state, "orderData");
    target.isDrawerExpanded = bundleHelper.getBoolean(state, "isDrawerExpanded");
    target.transportFeeRequestId = bundleHelper.getString(state, "transportFeeRequestId");
    // The boxed getter keeps null, which the activity reads as no pending call-driver timeout.
    target.callDriverRequestTimestamp = bundleHelper.getBoxedLong(state, "callDriverRequestTimestamp");
    super.restore(target, state);
  }

  @Override 
  public void save(T target, Bundle state) {
    super.save(target, state);
    bundleHelper.putParcelable(state, "orderData", target.orderData);
    bundleHelper.putBoolean(state, "isDrawerExpanded", target.isDrawerExpanded);
    bundleHelper.putString(state, "transportFeeRequestId", target.transportFeeRequestId);
    bundleHelper.putBoxedLong(state, "callDriverRequestTimestamp", target.callDriverRequestTimestamp);
  }
}
