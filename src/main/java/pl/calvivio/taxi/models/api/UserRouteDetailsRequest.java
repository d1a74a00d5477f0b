/*
 * Request for the details of one order, identified by its id, sent through
 * ApiClient.fetchUserRouteDetails.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserRouteDetailsRequest extends ApiRequest {

    private final Long orderId;

    public UserRouteDetailsRequest(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void send() {
        ApiClient.fetchUserRouteDetails(this);
    }

}
