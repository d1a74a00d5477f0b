/*
 * Sends guest details for an order through ApiClient.updateGuestInfo2; the order id and the guest
 * info are both fixed at construction.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.OrderGuestInfo;

public class GuestInfoUpdateRequest extends ApiRequest {
    /**
     * Never read inside this class.
     */
    @SuppressWarnings("unused")
    private final Long orderId;
    private final OrderGuestInfo guestInfo;

    public GuestInfoUpdateRequest(Long orderId, OrderGuestInfo guestInfo) {
        this.orderId = orderId;
        this.guestInfo = guestInfo;
    }

    @Override
    public void send() {
        ApiClient.updateGuestInfo2(this);
    }
}
