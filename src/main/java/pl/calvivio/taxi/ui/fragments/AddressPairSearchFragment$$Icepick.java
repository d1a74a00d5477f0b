/*
 * Copies the fragment's search state into a Bundle and back again when the fragment is recreated.
 * save lets the superclass write first and then writes eight fields under fixed keys. restore
 * reads the same keys and then hands over to the superclass. The three Address fields go through
 * the Parcelable path and are cast back to Address on read, so each key must be spelled the same
 * in save and restore.
 */
package pl.calvivio.taxi.ui.fragments;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Injector;

import pl.calvivio.taxi.models.data.Address;

public class AddressPairSearchFragment$$Icepick<T extends AddressPairSearchFragment> extends Injector.Object<T> {
  /**
   * This empty map is handed to the helper together with the class-qualified key prefix; no custom
   * bundlers are registered in it.
   */
  private static final Map<String, Object> BUNDLERS = new HashMap<String, Object>();
  private static final Injector.Helper HELPER = new Injector.Helper("pl.calvivio.taxi.ui.fragments.AddressPairSearchFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so every field keeps the value it was
    // initialized with.
    if (state == null) {
      return;
    }
    target.currentRequestUuid = HELPER.getString(state, "currentRequestUuid");
    target.addressWasEdited = HELPER.getBoolean(state, "addressWasEdited");
    target.initialAddressLoaded = HELPER.getBoolean(state, "initialAddressLoaded");
    target.startAddress = (Address) HELPER.getParcelable(state, "startAddress");
    target.previousStartAddress = (Address) HELPER.getParcelable(state, "previousStartAddress");
    target.stopAddress = (Address) HELPER.getParcelable(state, "stopAddress");
    target.isStopAddressFocused = HELPER.getBoolean(state, "isStopAddressFocused");
    target.transportFeeRequestId = HELPER.getString(state, "transportFeeRequestId");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "currentRequestUuid", target.currentRequestUuid);
    HELPER.putBoolean(state, "addressWasEdited", target.addressWasEdited);
    HELPER.putBoolean(state, "initialAddressLoaded", target.initialAddressLoaded);
    HELPER.putParcelable(state, "startAddress", target.startAddress);
    HELPER.putParcelable(state, "previousStartAddress", target.previousStartAddress);
    HELPER.putParcelable(state, "stopAddress", target.stopAddress);
    HELPER.putBoolean(state, "isStopAddressFocused", target.isStopAddressFocused);
    HELPER.putString(state, "transportFeeRequestId", target.transportFeeRequestId);
  }
}
