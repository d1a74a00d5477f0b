/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a layer showing a data source's
 * vector elements (markers, lines). Nothing is drawn; the source keeps the elements.
 */
package com.carto.layers;

import com.carto.datasources.LocalVectorDataSource;

public class VectorLayer extends Layer {
    private final LocalVectorDataSource dataSource;

    public VectorLayer(LocalVectorDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public LocalVectorDataSource getDataSource() {
        return dataSource;
    }
}
