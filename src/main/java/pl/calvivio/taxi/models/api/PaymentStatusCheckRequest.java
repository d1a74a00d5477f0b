/*
 * Request with no fields of its own, handed whole to ApiClient.checkPaymentStatus2 when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PaymentStatusCheckRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.checkPaymentStatus2(this);
    }

}
