/*
 * Immutable event carrying a chosen start and stop Address together, each stored as given without
 * a null check.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Address;

public class AddressPairSelectedEvent {

	private final Address startAddress;
	private final Address stopAddress;

	public AddressPairSelectedEvent(Address startAddress, Address stopAddress) {
		this.startAddress = startAddress;
		this.stopAddress = stopAddress;
	}

	public Address getStartAddress() {
		return startAddress;
	}

	public Address getStopAddress() {
		return stopAddress;
	}

}
