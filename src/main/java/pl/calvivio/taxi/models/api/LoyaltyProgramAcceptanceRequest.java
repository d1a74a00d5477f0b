/*
 * Sends a loyalty-program acceptance value, an Integer that may be null, through
 * ApiClient.acceptLoyaltyProgram2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class LoyaltyProgramAcceptanceRequest extends ApiRequest {
    private Integer acceptance;

    public LoyaltyProgramAcceptanceRequest(Integer acceptance) {
        this.acceptance = acceptance;
    }

    @Override
    public void send() {
        ApiClient.acceptLoyaltyProgram2(this);
    }
}
