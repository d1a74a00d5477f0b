/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): an element kept by a vector data source.
 */
package com.carto.vectorelements;

public abstract class VectorElement {
}
