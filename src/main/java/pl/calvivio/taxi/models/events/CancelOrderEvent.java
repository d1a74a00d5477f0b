/*
 * Immutable event holding why an order is cancelled: a boxed reason id, which may be null, and
 * free reason text.
 */
package pl.calvivio.taxi.models.events;

public class CancelOrderEvent {

    private final Long cancelReasonId;
    private final String cancelReasonText;

    public CancelOrderEvent(Long cancelReasonId, String cancelReasonText) {
        this.cancelReasonId = cancelReasonId;
        this.cancelReasonText = cancelReasonText;
    }

    public Long getCancelReasonId() {
        return cancelReasonId;
    }

    public String getCancelReasonText() {
        return cancelReasonText;
    }
}
