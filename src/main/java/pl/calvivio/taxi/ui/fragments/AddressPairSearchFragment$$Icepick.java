package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import k4.b_2;

import pl.calvivio.taxi.models.data.Address;

/**
 * Saves and restores the fragment's state fields by name. Each field must use the same key in save
 * and restore, or its value is lost on recreation.
 */
public class AddressPairSearchFragment$$Icepick<T extends AddressPairSearchFragment> extends b_2.b_3<T> {
  private static final Map<String, Object> BUNDLERS = new HashMap<String, Object>();
  private static final b_2.a_2 HELPER = new b_2.a_2("pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // Without saved state the fields keep their current values.
    if (state == null) {
      return;
    }
    target.currentRequestUuid = HELPER.i(state, "currentRequestUuid");
    target.addressWasEdited = HELPER.a(state, "addressWasEdited");
    target.initialAddressLoaded = HELPER.a(state, "initialAddressLoaded");
    target.startAddress = (Address) HELPER.g(state, "startAddress");
    target.previousStartAddress = (Address) HELPER.g(state, "previousStartAddress");
    target.stopAddress = (Address) HELPER.g(state, "stopAddress");
    target.isStopAddressFocused = HELPER.a(state, "isStopAddressFocused");
    target.transportFeeRequestId = HELPER.i(state, "transportFeeRequestId");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // Superclass state is written first, and restore reads it back after these fields.
    super.save(target, state);
    HELPER.r(state, "currentRequestUuid", target.currentRequestUuid);
    HELPER.j(state, "addressWasEdited", target.addressWasEdited);
    HELPER.j(state, "initialAddressLoaded", target.initialAddressLoaded);
    HELPER.p(state, "startAddress", target.startAddress);
    HELPER.p(state, "previousStartAddress", target.previousStartAddress);
    HELPER.p(state, "stopAddress", target.stopAddress);
    HELPER.j(state, "isStopAddressFocused", target.isStopAddressFocused);
    HELPER.r(state, "transportFeeRequestId", target.transportFeeRequestId);
  }
}
