/*
 * Payment confirmation result; paymentConfirmed starts false unless the response sets it.
 */
package pl.calvivio.taxi.models.api;

public class OrderPaymentConfirmationResponse extends ApiStatusResponse {

    private boolean paymentConfirmed = false;

    public boolean isPaymentConfirmed() {
        return paymentConfirmed;
    }
}
