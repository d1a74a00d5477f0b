/*
 * Request holding a map position as longitude and latitude, passed to ApiClient.reverseGeocode
 * when sent.
 */
package pl.calvivio.taxi.models.api;

import com.carto.core.MapPos;

import pl.calvivio.taxi.managers.network.ApiClient;

public class ReverseGeolocationRequest extends ApiRequest {

    private final double lon;
    private final double lat;

    public ReverseGeolocationRequest(MapPos pos) {
        // The position's x becomes the longitude and y the latitude; a null position throws here.
        this.lon = pos.getX();
        this.lat = pos.getY();
    }

    @Override
    public void send() {
        ApiClient.reverseGeocode(this);
    }

}
