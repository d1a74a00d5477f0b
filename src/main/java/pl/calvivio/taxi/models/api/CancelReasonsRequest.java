/*
 * Request for cancel reasons, with no fields. send() calls ApiClient.fetchCancelReasons.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class CancelReasonsRequest extends ApiRequest
{

    @Override public void send() {
        ApiClient.fetchCancelReasons(this);
    }

}
