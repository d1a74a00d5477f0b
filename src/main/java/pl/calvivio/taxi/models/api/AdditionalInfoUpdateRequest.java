/*
 * Wraps an order id and its additional info as a request. send() passes the whole object to
 * ApiClient.updateAdditionalInfo2.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.OrderAdditionalInfo;

public class AdditionalInfoUpdateRequest extends ApiRequest
{

    /**
     * Boxed, so it may be null.
     */
    private final Long orderId;

    private final OrderAdditionalInfo additionalInfo;


    public AdditionalInfoUpdateRequest(Long orderId, OrderAdditionalInfo additionalInfo) {
        this.orderId = orderId;
        this.additionalInfo = additionalInfo;
    }


    @Override public void send() {
        ApiClient.updateAdditionalInfo2(this);
    }

}
