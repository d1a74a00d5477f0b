package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

/**
 * Passes itself to ApiClient.acceptLoyaltyProgram2 when sent.
 */
public class LoyaltyProgramAcceptanceRequest extends ApiRequest {
    public LoyaltyProgramAcceptanceRequest(Integer acceptance) {

    }

    @Override
    public void send() {
        ApiClient.acceptLoyaltyProgram2(this);
    }
}
