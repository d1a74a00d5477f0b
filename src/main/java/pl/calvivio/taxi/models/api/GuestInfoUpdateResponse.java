/*
 * Response to a guest info update; adds nothing to ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class GuestInfoUpdateResponse extends ApiResponse {
}
