/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the map view's layers, in drawing order.
 */
package com.carto.components;

import com.carto.layers.Layer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Layers {
    private final List<Layer> layers = new CopyOnWriteArrayList<>();

    public void add(Layer layer) {
        layers.add(layer);
    }

    public int count() {
        return layers.size();
    }

    public Layer get(int index) {
        return layers.get(index);
    }
}
