/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): details of a tap on the map.
 */
package com.carto.ui;

public class MapClickInfo {
}
