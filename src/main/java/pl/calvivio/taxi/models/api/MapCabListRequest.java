/*
 * Asks ApiClient.fetchMapCabList for cabs around a map position, optionally asking for all cabs.
 */
package pl.calvivio.taxi.models.api;

import com.carto.core.MapPos;

import pl.calvivio.taxi.managers.network.ApiClient;

public class MapCabListRequest extends ApiRequest {

    private final double lon;
    private final double lat;
    @SuppressWarnings("unused")
    private final boolean getAllCabs;

    public MapCabListRequest(MapPos mapPos, boolean getAllCabs) {
        // The MapPos x value is stored as longitude and y as latitude, copied at construction.
        lon = mapPos.getX();
        lat = mapPos.getY();
        this.getAllCabs = getAllCabs;
    }

    @Override
    public void send() {
        ApiClient.fetchMapCabList(this);
    }
}
