/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the base-map styles the app names.
 */
package com.carto.layers;

public enum CartoBaseMapStyle {
    CARTO_BASEMAP_STYLE_VOYAGER
}
