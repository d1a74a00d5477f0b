/*
 * Immutable event holding one order id; NotificationActionReceiver posts it on EventBus to request
 * an order preview.
 */
package pl.calvivio.taxi.models.requests;

public class OrderPreviewActionRequest {
    private final Long orderId;

    public OrderPreviewActionRequest(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return orderId;
    }
}
