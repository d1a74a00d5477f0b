/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a list of map positions.
 */
package com.carto.core;

import java.util.ArrayList;

public class MapPosVector extends ArrayList<MapPos> {
}
