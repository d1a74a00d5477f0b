/*
 * Request confirming a top-up by an external order id and amount, handed to
 * ApiClient.confirmTopUp2 when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class TopUpConfirmationRequest extends ApiRequest {

    private final String extOrderId;
    private final Long topUpAmount;

    /**
     * The orderId parameter is stored as extOrderId and balance as topUpAmount.
     */
    public TopUpConfirmationRequest(String orderId, Long balance) {
        this.extOrderId = orderId;
        this.topUpAmount = balance;
    }

    @Override
    public void send() {
        ApiClient.confirmTopUp2(this);
    }

}
