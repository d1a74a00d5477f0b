/*
 * Request with no fields of its own that hands itself to ApiClient.fetchPromotions.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PromotionsDataRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchPromotions(this);
    }

}
