/*
 * Lists the positions of cabs and passenger transport. Both getters return an empty array instead
 * of null, so callers can iterate without checks.
 */
package pl.calvivio.taxi.models.api;

import com.carto.core.MapPos;

public class MapCabListResponse extends ApiStatusResponse {

    private MapCab[] cabs;
    private MapCab[] passengerTransport;

    public MapCab[] getMapCabs() {
        return cabs != null ? cabs : new MapCab[0];
    }

    public MapCab[] getMapPassengerTransport() {
        return passengerTransport != null ? passengerTransport : new MapCab[0];
    }

    /**
     * One vehicle position from the server.
     */
    public static class MapCab {
        private int id;
        private double lon;
        private double lat;

        /**
         * Builds a new MapPos on each call with longitude as x, the same axis order as
         * MapCabListRequest.
         */
        public MapPos getLocation() {
            return new MapPos(lon, lat);
        }
    }
}
