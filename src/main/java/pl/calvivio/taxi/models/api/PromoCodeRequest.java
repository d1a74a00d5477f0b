/*
 * Request wrapping a single promo code and passing itself to ApiClient.sendPromoCode2 when sent.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;

public class PromoCodeRequest extends ApiRequest {

    private final String promoCode;

    public PromoCodeRequest(String promo) {
        // Stored as given, with no check for null or empty input.
        promoCode = promo;
    }

    @Override
    public void send() {
        ApiClient.sendPromoCode2(this);
    }

}
