/*
 * Confirms a payment identified by an external order id string through
 * ApiClient.confirmOrderPayment.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderPaymentConfirmationRequest extends ApiRequest {
    /**
     * Set once by the constructor and never read inside this class.
     */
    @SuppressWarnings("unused")
    private final String extOrderId;

    public OrderPaymentConfirmationRequest(String extOrderId) {
        this.extOrderId = extOrderId;
    }

    @Override
    public void send() {
        ApiClient.confirmOrderPayment(this);
    }
}
