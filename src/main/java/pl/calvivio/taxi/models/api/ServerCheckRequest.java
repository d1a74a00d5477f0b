/*
 * Request with no fields of its own that hands itself to ApiClient.checkServerStatus.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class ServerCheckRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.checkServerStatus(this);
    }

}
