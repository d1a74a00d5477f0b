/*
 * Request for a transport fee, built from start and stop addresses, option codes, an order time
 * and an optional order id, then sent through ApiClient.fetchTransportFee.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.BaseAddress;

public class TransportFeeRequest extends ApiRequest {

    private final BaseAddress start;
    private final BaseAddress stop;
    private final int[] options;
    private final OrderRequestTime orderTime;
    private final Long orderId;

    public TransportFeeRequest(BaseAddress start, BaseAddress stop, int[] options,
                               OrderTime orderTime, Long orderId) {
        // Each address becomes a new BaseAddress instance built from the argument, and null stays
        // null.
        this.start = (start != null) ? new BaseAddress(start) : null;
        this.stop = (stop != null) ? new BaseAddress(stop) : null;
        // The array reference is kept as given, so later changes by the caller show through.
        this.options = options;
        // Converts the OrderTime into the OrderRequestTime form held by this request; null stays
        // null.
        this.orderTime = (orderTime != null) ? new OrderRequestTime(orderTime) : null;
        this.orderId = orderId;
    }

    @Override
    public void send() {
        ApiClient.fetchTransportFee(this);
    }

}
