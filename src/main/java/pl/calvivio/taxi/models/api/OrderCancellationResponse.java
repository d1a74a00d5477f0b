/*
 * Response to a cancellation; adds no fields to ApiResponse.
 */
package pl.calvivio.taxi.models.api;

public class OrderCancellationResponse extends ApiResponse {
}
