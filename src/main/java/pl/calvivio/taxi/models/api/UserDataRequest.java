/*
 * Request with no fields that hands itself to ApiClient.fetchUserData.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserDataRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchUserData(this);
    }

}
