package pl.calvivio.taxi.models.api;

public class OrderResponse extends ApiStatusResponse {
    private Long orderId;

    /**
     * May be null when the response carries no order id.
     */
    public Long getOrderId() {
        return orderId;
    }
}
