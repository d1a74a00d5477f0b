/*
 * Status response grouping payment, thanks and order status data. None of the three parts is
 * assigned in this class. Each getter returns its field as it is, so a part that was never filled
 * comes back null, and callers must check each one separately.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.models.OrderStatusData;
import pl.calvivio.taxi.models.PaymentStatusData;
import pl.calvivio.taxi.models.ThanksStatusData;

public class UserStatusResponse extends ApiStatusResponse {

    private PaymentStatusData paymentData;
    private ThanksStatusData thanksData;
    private OrderStatusData orderData;

    public OrderStatusData getOrderData() {
        return orderData;
    }

    public PaymentStatusData getPaymentData() {
        return paymentData;
    }

    public ThanksStatusData getThanksData() {
        return thanksData;
    }

}
