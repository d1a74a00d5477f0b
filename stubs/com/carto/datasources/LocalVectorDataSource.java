/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): an in-memory list of vector elements
 * whose positions are in the given projection. Safe to use from any thread.
 */
package com.carto.datasources;

import com.carto.projections.Projection;
import com.carto.vectorelements.VectorElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalVectorDataSource {
    private final Projection projection;
    private final List<VectorElement> elements = new CopyOnWriteArrayList<>();

    public LocalVectorDataSource(Projection projection) {
        this.projection = projection;
    }

    public void add(VectorElement element) {
        elements.add(element);
    }

    public boolean remove(VectorElement element) {
        return elements.remove(element);
    }

    public void clear() {
        elements.clear();
    }

    public List<VectorElement> getAll() {
        return new ArrayList<>(elements);
    }
}
