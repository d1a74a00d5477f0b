package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import k4.b_2;

import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.Address;
import pl.calvivio.taxi.models.data.Cab;
import pl.calvivio.taxi.models.data.CabOptionsWrapper;
import pl.calvivio.taxi.models.data.OrderGuestInfo;

/**
 * Saves and restores this activity's state fields by name. startAddress is not among them, because
 * onCreate reads it from the intent every time.
 */
public class CabOrderActivity$$Icepick<T extends CabOrderActivity> extends b_2.b_3<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<>();
  private static final b_2.a_2 bundleHelper = new b_2.a_2("pl.calvivio.taxi.ui.activities.CabOrderActivity$$Icepick.", BUNDLERS);

  @Override public void restore(final T target, Bundle bundle) {
    // There is no saved state on a fresh start, so the fields keep their declared defaults.
    if (bundle == null) {
      return;
    }
    // Keys must match the ones written in save, or the field comes back with its default.
    target.intentDataLoaded = bundleHelper.a(bundle, "intentDataLoaded");
    target.stopAddress = (Address) bundleHelper.g(bundle, "stopAddress");
    target.orderTime = (OrderTime) bundleHelper.g(bundle, "orderTime");
    target.transportFeeRequestId = bundleHelper.i(bundle, "transportFeeRequestId");
    target.currentCabRequestId = bundleHelper.i(bundle, "currentCabRequestId");
    target.selectedCab = (Cab) bundleHelper.g(bundle, "selectedCab");
    target.selectedOptions = (CabOptionsWrapper) bundleHelper.g(bundle, "selectedOptions");
    target.driverMessage = bundleHelper.i(bundle, "driverMessage");
    target.guestInfo = (OrderGuestInfo) bundleHelper.g(bundle, "guestInfo");
    target.orderConfirmationPending = bundleHelper.a(bundle, "orderConfirmationPending");
    target.isDrawerExpanded = bundleHelper.a(bundle, "isDrawerExpanded");
    target.transportType = bundleHelper.c(bundle, "transportType");
    target.transportFee = bundleHelper.d(bundle, "transportFee");
    target.isPassengerTransportEnabled = bundleHelper.b(bundle, "isPassengerTransportEnabled");
    // This class's fields are restored before the parent's.
    super.restore(target, bundle);
  }

  @Override public void save(final T target, Bundle bundle) {
    // The parent's state is written first, the reverse of restore.
    super.save(target, bundle);
    bundleHelper.j(bundle, "intentDataLoaded", target.intentDataLoaded);
    bundleHelper.p(bundle, "stopAddress", target.stopAddress);
    bundleHelper.p(bundle, "orderTime", target.orderTime);
    bundleHelper.r(bundle, "transportFeeRequestId", target.transportFeeRequestId);
    bundleHelper.r(bundle, "currentCabRequestId", target.currentCabRequestId);
    bundleHelper.p(bundle, "selectedCab", target.selectedCab);
    bundleHelper.p(bundle, "selectedOptions", target.selectedOptions);
    bundleHelper.r(bundle, "driverMessage", target.driverMessage);
    bundleHelper.p(bundle, "guestInfo", target.guestInfo);
    bundleHelper.j(bundle, "orderConfirmationPending", target.orderConfirmationPending);
    bundleHelper.j(bundle, "isDrawerExpanded", target.isDrawerExpanded);
    bundleHelper.l(bundle, "transportType", target.transportType);
    bundleHelper.m(bundle, "transportFee", target.transportFee);
    bundleHelper.k(bundle, "isPassengerTransportEnabled", target.isPassengerTransportEnabled);
  }
}
