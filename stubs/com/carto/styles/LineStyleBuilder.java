/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): builds a LineStyle.
 */
package com.carto.styles;

import com.carto.graphics.Color;

public class LineStyleBuilder {
    private Color color;
    private LineJoinType joinType;
    private float width = 1;

    public void setColor(Color color) {
        this.color = color;
    }

    public void setLineJoinType(LineJoinType joinType) {
        this.joinType = joinType;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public LineStyle buildStyle() {
        return new LineStyle(color, joinType, width);
    }
}
