/*
 * Response type for an address edit. It adds nothing to ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class AddressEditResponse
        extends ApiResponse {

}
