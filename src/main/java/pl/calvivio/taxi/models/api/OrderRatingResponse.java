/*
 * Rating result carrying only the inherited status fields.
 */
package pl.calvivio.taxi.models.api;

public class OrderRatingResponse extends ApiStatusResponse {
}
