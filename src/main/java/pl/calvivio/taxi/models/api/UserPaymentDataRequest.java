/*
 * Request with no fields of its own that hands itself to ApiClient.fetchUserPaymentData.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class UserPaymentDataRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchUserPaymentData(this);
    }

}
