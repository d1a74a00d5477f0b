/*
 * Request with no fields of its own that hands itself to ApiClient.fetchUserAddresses.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserAddressRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchUserAddresses(this);
    }

}
