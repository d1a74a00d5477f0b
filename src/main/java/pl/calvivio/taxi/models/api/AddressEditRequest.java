/*
 * Reuses the add request's copied fields for an existing address and keeps that address's id.
 * getAddress() therefore rebuilds the edited Address under the same id, and send() uses
 * ApiClient.editAddress2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.Address;

public class AddressEditRequest extends AddressAddRequest
{

    private final long id;


    public AddressEditRequest(Address address, String name) {
        super(address, name);
        id = address.getId();
    }


    public Address getAddress() {
        return super.getAddress(id);
    }


    @Override public void send() {
        ApiClient.editAddress2(this);
    }

}
