/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the map view's options. MapView reads
 * the zoom range, pan bounds and user-input flag when it moves; the other settings are only kept.
 */
package com.carto.components;

import com.carto.core.MapBounds;
import com.carto.core.MapRange;
import com.carto.projections.Projection;

public class Options {
    private final Projection baseProjection = new Projection();
    private volatile MapRange zoomRange;
    private volatile MapBounds panBounds;
    private volatile MapRange tiltRange;
    private volatile boolean rotatable = true;
    private volatile boolean userInput = true;
    private volatile int tileThreadPoolSize = 1;

    public Projection getBaseProjection() {
        return baseProjection;
    }

    public void setTileThreadPoolSize(int size) {
        tileThreadPoolSize = size;
    }

    public void setZoomRange(MapRange range) {
        zoomRange = range;
    }

    public MapRange getZoomRange() {
        return zoomRange;
    }

    public void setPanBounds(MapBounds bounds) {
        panBounds = bounds;
    }

    public MapBounds getPanBounds() {
        return panBounds;
    }

    public void setTiltRange(MapRange range) {
        tiltRange = range;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void setUserInput(boolean userInput) {
        this.userInput = userInput;
    }

    public boolean isUserInput() {
        return userInput;
    }
}
