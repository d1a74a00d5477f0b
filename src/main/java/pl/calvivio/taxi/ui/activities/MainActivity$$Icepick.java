/*
 * Copies ten of MainActivity's fields into a saved-state Bundle and back, so the pending request
 * UUIDs, chosen addresses, cab-request flags, cached zoom, error count, order time and cab status
 * survive the activity being recreated. save lets the superclass write its state first and then
 * stores each field under a key equal to its name. restore reads the same keys and hands over to
 * the superclass last.
 */
package pl.calvivio.taxi.ui.activities;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

import pl.calvivio.taxi.models.CabStatusCache;
import pl.calvivio.taxi.models.api.OrderTime;
import pl.calvivio.taxi.models.data.Address;

/**
 * T is bounded by MainActivity so the fields can be read and written directly, which only compiles
 * while they stay non-private and this class stays in the same package.
 */
public class MainActivity$$Icepick<T extends MainActivity> extends Injector.Object<T> {
	/**
	 * The shown code adds nothing to this map, since every field is a String, a primitive or a
	 * Parcelable with a matching helper method.
	 */
	private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
	private static final Injector.Helper bundleHelper = new Injector.Helper("pl.calvivio.taxi.ui.activities.MainActivity$$Icepick.", BUNDLERS);

	@Override
	public void restore(T target, Bundle state) {
		// A null Bundle means there is no saved state, so MainActivity's field initialisers are
		// kept as they are.
		if (state == null) {
			return;
		}
		target.currentPickupTimeRequestUuid = bundleHelper.getString(state, "currentPickupTimeRequestUuid");
		target.currentGeolocationRequestUuid = bundleHelper.getString(state, "currentGeolocationRequestUuid");
		target.startAddress = (Address) bundleHelper.getParcelable(state, "startAddress");
		target.stopAddress = (Address) bundleHelper.getParcelable(state, "stopAddress");
		target.shouldRequestAllCabs = bundleHelper.getBoolean(state, "shouldRequestAllCabs");
		target.mapZoomCache = bundleHelper.getFloat(state, "mapZoomCache");
		target.cabRequestErrorCount = bundleHelper.getInt(state, "cabRequestErrorCount");
		target.initialCabUpdateRequested = bundleHelper.getBoolean(state, "initialCabUpdateRequested");
		target.orderTime = ((OrderTime) bundleHelper.getParcelable(state, "orderTime"));
		target.cabStatusCache = (CabStatusCache) bundleHelper.getParcelable(state, "cabStatusCache");
		super.restore(target, state);
	}

	@Override
	public void save(T target, Bundle state) {
		// Each key must match the one read in restore; with a different key the field would not
		// find its saved value.
		super.save(target, state);
		bundleHelper.putString(state, "currentPickupTimeRequestUuid", target.currentPickupTimeRequestUuid);
		bundleHelper.putString(state, "currentGeolocationRequestUuid", target.currentGeolocationRequestUuid);
		bundleHelper.putParcelable(state, "startAddress", target.startAddress);
		bundleHelper.putParcelable(state, "stopAddress", target.stopAddress);
		bundleHelper.putBoolean(state, "shouldRequestAllCabs", target.shouldRequestAllCabs);
		bundleHelper.putFloat(state, "mapZoomCache", target.mapZoomCache);
		bundleHelper.putInt(state, "cabRequestErrorCount", target.cabRequestErrorCount);
		bundleHelper.putBoolean(state, "initialCabUpdateRequested", target.initialCabUpdateRequested);
		bundleHelper.putParcelable(state, "orderTime", target.orderTime);
		bundleHelper.putParcelable(state, "cabStatusCache", target.cabStatusCache);
	}
}
