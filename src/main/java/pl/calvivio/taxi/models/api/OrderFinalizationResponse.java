/*
 * Finalization result carrying only the inherited status fields.
 */
package pl.calvivio.taxi.models.api;

public class OrderFinalizationResponse extends ApiStatusResponse {
}
