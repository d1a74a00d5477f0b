/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a Carto base-map layer with its
 * label language settings.
 */
package com.carto.layers;

public abstract class CartoVectorTileLayer extends VectorTileLayer {
    private String language;
    private String fallbackLanguage;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFallbackLanguage(String fallbackLanguage) {
        this.fallbackLanguage = fallbackLanguage;
    }
}
