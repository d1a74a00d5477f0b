/*
 * Order preview result that reuses the UserStatusResponse fields unchanged.
 */
package pl.calvivio.taxi.models.api;

public class OrderPreviewResponse extends UserStatusResponse {
}
