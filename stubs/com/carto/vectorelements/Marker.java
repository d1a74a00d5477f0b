/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a marker at a map position.
 */
package com.carto.vectorelements;

import com.carto.core.MapPos;
import com.carto.styles.MarkerStyle;

public class Marker extends VectorElement {
    private volatile MapPos pos;
    private volatile MarkerStyle style;

    public Marker(MapPos pos, MarkerStyle style) {
        this.pos = pos;
        this.style = style;
    }

    public void setPos(MapPos pos) {
        this.pos = pos;
    }

    public void setStyle(MarkerStyle style) {
        this.style = style;
    }
}
