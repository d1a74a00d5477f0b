/*
 * Cancels an order, carrying a reason id and reason text alongside the order id, and sends it
 * through ApiClient.cancelOrder2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderCancellationRequest extends ApiRequest {
    @SuppressWarnings("unused")
    private final Long orderId;
    @SuppressWarnings("unused")
    private final Long cancelReasonId;
    /**
     * Stored exactly as given, whether null, empty or filled, with no trimming or check.
     */
    private final String cancelReasonText;

    public OrderCancellationRequest(Long orderId, Long cancelReasonId, String cancelReasonText) {
        this.orderId = orderId;
        this.cancelReasonId = cancelReasonId;
        this.cancelReasonText = cancelReasonText;
    }

    @Override
    public void send() {
        ApiClient.cancelOrder2(this);
    }
}
