/*
 * Request with no fields that fetches order list status through ApiClient.fetchOrderListStatus.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class OrderListStatusRequest extends ApiRequest {

    @Override
    public void send() {
        ApiClient.fetchOrderListStatus(this);
    }
}
