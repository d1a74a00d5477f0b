/*
 * Request with no fields whose send calls ApiClient.fetchLoyaltyProgramData.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class LoyaltyProgramDataRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchLoyaltyProgramData(this);
    }
}
