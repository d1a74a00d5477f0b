/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): how line segments are joined.
 */
package com.carto.styles;

public enum LineJoinType {
    LINE_JOIN_TYPE_ROUND
}
