/*
 * Event carrying the single Address the user selected, stored as given.
 */
package pl.calvivio.taxi.models.events;

import pl.calvivio.taxi.models.data.Address;

public class UserAddressSelectedEvent {

	private final Address selectedAddress;

	public UserAddressSelectedEvent(Address selectedAddress) {
		this.selectedAddress = selectedAddress;
	}

  public Address getSelectedAddress() {
    return selectedAddress;
  }

}
