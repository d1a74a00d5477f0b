/*
 * Request to call the driver of an order given by its boxed id. send() calls
 * ApiClient.callDriver2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class CallDriverRequest
        extends ApiRequest {

    private final Long orderId;


    public CallDriverRequest(Long orderId) {
        this.orderId = orderId;
    }


    @Override
    public void send() {
        ApiClient.callDriver2(this);
    }

}
