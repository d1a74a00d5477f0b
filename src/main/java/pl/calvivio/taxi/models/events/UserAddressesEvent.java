/*
 * Event carrying an array of addresses; the getter returns that same array, not a copy.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Address;

public class UserAddressesEvent {

	private final Address[] addresses;

	public UserAddressesEvent(Address[] addresses) {
		this.addresses = addresses;
	}

  public Address[] getAddresses() {
    return addresses;
  }

}
