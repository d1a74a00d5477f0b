/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): receives the map view's events.
 * onMapMoved follows every camera change; onMapIdle follows once the camera has settled.
 */
package com.carto.ui;

public abstract class MapEventListener {
    public void onMapMoved() {
    }

    public void onMapIdle() {
    }

    public void onMapClicked(MapClickInfo mapClickInfo) {
    }
}
