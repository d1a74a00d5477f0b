/*
 * Request without fields; its send override makes no call.
 */
package pl.calvivio.taxi.models.api;

public class MerchantTokenRequest extends ApiRequest {

    @Override
    public void send() {
    }
}
