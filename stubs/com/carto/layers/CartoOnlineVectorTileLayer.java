/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the online Carto base map of a given
 * style. Nothing is downloaded.
 */
package com.carto.layers;

public class CartoOnlineVectorTileLayer extends CartoVectorTileLayer {
    private final CartoBaseMapStyle style;

    public CartoOnlineVectorTileLayer(CartoBaseMapStyle style) {
        this.style = style;
    }
}
