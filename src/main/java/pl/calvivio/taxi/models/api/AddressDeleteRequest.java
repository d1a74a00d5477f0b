/*
 * Request to delete the address with a given id. send() passes it to ApiClient.deleteAddress2, and
 * the id is readable through getId.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class AddressDeleteRequest extends ApiRequest
{

    private final long id;


    public AddressDeleteRequest(long id) {
        this.id = id;
    }


    public long getId() {
        return id;
    }


    @Override public void send() {
        ApiClient.deleteAddress2(this);
    }

}
