/*
 * Requests a pickup time estimate for an address through ApiClient.fetchMapCabPickupTime. The
 * coordinates are copied as doubles at construction, so later changes to the Address do not alter
 * the request.
 */
package pl.calvivio.taxi.models.api;

import pl.calvivio.taxi.managers.network.ApiClient;
import pl.calvivio.taxi.models.data.Address;

public class MapCabPickupTimeRequest extends ApiRequest {

    private final double lon;
    private final double lat;

    public MapCabPickupTimeRequest(Address address) {
        lon = address.getLon();
        lat = address.getLat();
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public void send() {
        ApiClient.fetchMapCabPickupTime(this);
    }
}
