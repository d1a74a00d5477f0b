/*
 * Request with no fields of its own that hands itself to ApiClient.fetchUserRoutes.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserRoutesRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchUserRoutes(this);
    }

}
