/*
 * Status response type that adds nothing to ApiStatusResponse.
 */
package pl.calvivio.taxi.models.api;

public class PaymentStatusCheckResponse extends ApiStatusResponse {

}
