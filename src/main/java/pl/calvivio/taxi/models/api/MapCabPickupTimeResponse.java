/*
 * Pickup estimate in minutes, held as an Integer, so it may be null.
 */
package pl.calvivio.taxi.models.api;

public class MapCabPickupTimeResponse extends ApiStatusResponse {

    private Integer pickupTimeMin;

    public Integer getPickupTimeMin() {
        return pickupTimeMin;
    }
}
