/*
 * Copies fourteen fields of a CabOrderActivity into a Bundle and reads them back under the same
 * keys. The keys are the field names, which the helper combines with a class-specific prefix. save
 * lets the superclass write its state first and then writes each field, and restore reads the same
 * keys and calls the superclass last. Any field added to one method needs the same key and value
 * type in the other, or the restored value will not match what was saved.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.OrderGuestInfo;

public class CabOrderActivity$$Icepick<T extends CabOrderActivity> extends Injector.Object<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  /**
   * The prefix passed here keeps these keys apart from any other keys stored in the same Bundle;
   * BUNDLERS is handed over with it.
   */
  private static final Injector.Helper bundleHelper = new Injector.Helper("pl.calvivio.taxi.ui.activities.CabOrderActivity$$Icepick.", BUNDLERS);

  @Override public void restore(final T target, Bundle bundle) {
    // A null bundle means there is no saved state, so every field keeps its initial value
    // (selectedOptions keeps its non-null default wrapper) and the superclass restore is skipped
    // as well.
    if (bundle == null) {
      return;
    }
    target.intentDataLoaded = bundleHelper.getBoolean(bundle, "intentDataLoaded");
    target.stopAddress = (Address) bundleHelper.getParcelable(bundle, "stopAddress");
    target.orderTime = (OrderTime) bundleHelper.getParcelable(bundle, "orderTime");
    target.transportFeeRequestId = bundleHelper.getString(bundle, "transportFeeRequestId");
    target.currentCabRequestId = bundleHelper.getString(bundle, "currentCabRequestId");
    target.selectedCab = (Cab) bundleHelper.getParcelable(bundle, "selectedCab");
    target.selectedOptions = (CabOptionsWrapper) bundleHelper.getParcelable(bundle, "selectedOptions");
    target.driverMessage = bundleHelper.getString(bundle, "driverMessage");
    target.guestInfo = (OrderGuestInfo) bundleHelper.getParcelable(bundle, "guestInfo");
    target.orderConfirmationPending = bundleHelper.getBoolean(bundle, "orderConfirmationPending");
    target.isDrawerExpanded = bundleHelper.getBoolean(bundle, "isDrawerExpanded");
    // Boxed getters keep null apart from 0 or false, which the activity needs because a null
    // transportType or isPassengerTransportEnabled means "not known yet".
    target.transportType = bundleHelper.getBoxedInt(bundle, "transportType");
    target.transportFee = bundleHelper.getBoxedLong(bundle, "transportFee");
    target.isPassengerTransportEnabled = bundleHelper.getBoxedBoolean(bundle, "isPassengerTransportEnabled");
    super.restore(target, bundle);
  }

  @Override public void save(final T target, Bundle bundle) {
    // The superclass saves first here, and restore calls it after its own reads, so the two
    // methods mirror each other.
    super.save(target, bundle);
    bundleHelper.putBoolean(bundle, "intentDataLoaded", target.intentDataLoaded);
    bundleHelper.putParcelable(bundle, "stopAddress", target.stopAddress);
    bundleHelper.putParcelable(bundle, "orderTime", target.orderTime);
    bundleHelper.putString(bundle, "transportFeeRequestId", target.transportFeeRequestId);
    bundleHelper.putString(bundle, "currentCabRequestId", target.currentCabRequestId);
    bundleHelper.putParcelable(bundle, "selectedCab", target.selectedCab);
    bundleHelper.putParcelable(bundle, "selectedOptions", target.selectedOptions);
    bundleHelper.putString(bundle, "driverMessage", target.driverMessage);
    bundleHelper.putParcelable(bundle, "guestInfo", target.guestInfo);
    bundleHelper.putBoolean(bundle, "orderConfirmationPending", target.orderConfirmationPending);
    bundleHelper.putBoolean(bundle, "isDrawerExpanded", target.isDrawerExpanded);
    bundleHelper.putBoxedInt(bundle, "transportType", target.transportType);
    bundleHelper.putBoxedLong(bundle, "transportFee", target.transportFee);
    bundleHelper.putBoxedBoolean(bundle, "isPassengerTransportEnabled", target.isPassengerTransportEnabled);
  }
}
