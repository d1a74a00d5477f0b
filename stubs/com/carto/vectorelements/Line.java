/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a polyline through map positions.
 */
package com.carto.vectorelements;

import com.carto.core.MapPosVector;
import com.carto.styles.LineStyle;

public class Line extends VectorElement {
    private volatile MapPosVector poses;
    private final LineStyle style;

    public Line(MapPosVector poses, LineStyle style) {
        this.poses = poses;
        this.style = style;
    }

    public void setPoses(MapPosVector poses) {
        this.poses = poses;
    }
}
