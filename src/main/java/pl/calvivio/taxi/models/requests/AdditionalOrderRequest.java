/*
 * Declares an empty request type with no fields or behavior.
 */
package pl.calvivio.taxi.models.requests;

public class AdditionalOrderRequest {
}
