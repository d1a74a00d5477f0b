/*
 * Status response that adds a payment confirmation flag.
 */
package pl.calvivio.taxi.models.api;

public class TopUpConfirmationResponse extends ApiStatusResponse {

    private boolean paymentConfirmed;

    /**
     * False unless set from outside this class.
     */
    public boolean isPaymentConfirmed() {
        return paymentConfirmed;
    }

}
