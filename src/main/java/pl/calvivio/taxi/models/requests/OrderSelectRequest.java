/*
 * Immutable holder of a single order id, set once in the constructor and possibly null.
 */
package pl.calvivio.taxi.models.requests;

public class OrderSelectRequest {
    private final Long orderId;

    public OrderSelectRequest(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return orderId;
    }
}
