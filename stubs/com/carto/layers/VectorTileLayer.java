/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a base-map tile layer. No tiles are
 * fetched or drawn here, so refreshing has nothing to reload.
 */
package com.carto.layers;

public abstract class VectorTileLayer extends Layer {
    private boolean preloading;

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public void refresh() {
    }
}
