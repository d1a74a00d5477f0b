/*
 * Finalizes one order by id through ApiClient.finalizeOrder2; the id is a Long and may be null.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderFinalizationRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private final Long orderId;

    public OrderFinalizationRequest(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void send() {
        ApiClient.finalizeOrder2(this);
    }
}
