/*
 * Response carrying a merchant token string from the server.
 */
package pl.calvivio.taxi.models.api;

public class MerchantTokenResponse extends ApiResponse {

    private String merchantToken;

    public String getMerchantToken() {
        return merchantToken;
    }

}
