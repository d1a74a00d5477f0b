/*
 * Fetches ordered-cab data for one order id through ApiClient.fetchOrderedCab.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderedCabRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private final Long orderId;

    public OrderedCabRequest(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void send() {
        ApiClient.fetchOrderedCab(this);
    }
}
