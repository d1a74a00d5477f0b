/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a map layer.
 */
package com.carto.layers;

public abstract class Layer {
}
