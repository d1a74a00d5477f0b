/*
 * Request for address suggestions that match a text query, optionally near a pivot address. send()
 * hands it to ApiClient.fetchAddressSuggestion.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.BaseAddress;

public class AddressSuggestionRequest
        extends ApiRequest {

    /**
     * Values for addressType. The constructor accepts any int and does not check it against these.
     */
    public static final int TYPE_START_ADDRESS = 0;

    public static final int TYPE_STOP_ADDRESS = 1;

    public static final int TYPE_USER_ADDRESS = 2;


    /**
     * Boxed so that both coordinates stay null when no pivot address is given.
     */
    private final Double lon;

    private final Double lat;

    private final String query;

    private final Integer addressType;


    public AddressSuggestionRequest(BaseAddress pivotAddress, String query, int addressType) {
        lon = (pivotAddress != null ? pivotAddress.getLon() : null);
        lat = (pivotAddress != null ? pivotAddress.getLat() : null);
        this.query = query;
        this.addressType = addressType;
    }


    @Override
    public void send() {
        ApiClient.fetchAddressSuggestion(this);
    }

}
