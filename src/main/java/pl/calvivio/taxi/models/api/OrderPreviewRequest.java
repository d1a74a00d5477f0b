/*
 * Fetches a preview of one order through ApiClient.fetchOrderPreview, and exposes the order id
 * through a getter.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderPreviewRequest extends ApiRequest {
    private final Long orderId;

    public OrderPreviewRequest(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return orderId;
    }

    @Override
    public void send() {
        ApiClient.fetchOrderPreview(this);
    }
}
