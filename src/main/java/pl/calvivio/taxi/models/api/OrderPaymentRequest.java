/*
 * Fetches payment data for one order id through ApiClient.fetchOrderPayment.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderPaymentRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private final Long orderId;

    public OrderPaymentRequest(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public void send() {
        ApiClient.fetchOrderPayment(this);
    }
}
