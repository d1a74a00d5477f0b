/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the map's base projection,
 * EPSG:3857 (spherical Web Mercator, metres), converting to and from WGS84 longitude/latitude.
 */
package com.carto.projections;

import com.carto.core.MapPos;

public class Projection {
    static final double EARTH_RADIUS = 6378137;

    public MapPos fromWgs84(MapPos wgs84) {
        double lat = Math.max(-85.0511287798, Math.min(85.0511287798, wgs84.getY()));
        return new MapPos(EARTH_RADIUS * Math.toRadians(wgs84.getX()),
                EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    public MapPos toWgs84(MapPos pos) {
        return new MapPos(Math.toDegrees(pos.getX() / EARTH_RADIUS),
                Math.toDegrees(2 * Math.atan(Math.exp(pos.getY() / EARTH_RADIUS)) - Math.PI / 2));
    }

    /** Width of the whole world in projection units. */
    public double getWorldWidth() {
        return 2 * Math.PI * EARTH_RADIUS;
    }
}
