/*
 * Suggestion list whose addresses all receive type 0 when first read through getAddresses.
 */
package pl.calvivio.taxi.models.api;

public class AddressSuggestionResponse
        extends AddressListResponse {

    @Override
    protected int getAddressType() {
        return 0;
    }

}
