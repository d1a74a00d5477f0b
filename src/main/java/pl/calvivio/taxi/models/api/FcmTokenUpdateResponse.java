/*
 * Response to a token update; adds no fields to ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class FcmTokenUpdateResponse extends ApiResponse {
}
