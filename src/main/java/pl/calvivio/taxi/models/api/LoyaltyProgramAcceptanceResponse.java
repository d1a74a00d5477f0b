/*
 * Response to loyalty acceptance; adds no fields to ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class LoyaltyProgramAcceptanceResponse extends ApiResponse {
}
