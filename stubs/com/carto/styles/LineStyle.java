/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): how a line looks.
 */
package com.carto.styles;

import com.carto.graphics.Color;

public class LineStyle {
    private final Color color;
    private final LineJoinType joinType;
    private final float width;

    LineStyle(Color color, LineJoinType joinType, float width) {
        this.color = color;
        this.joinType = joinType;
        this.width = width;
    }
}
