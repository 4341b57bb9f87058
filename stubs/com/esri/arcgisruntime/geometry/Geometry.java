// Stand-in for the ArcGIS Runtime SDK (not served here): base of all geometries, holding their spatial reference.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {

    private final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    SpatialReference spatialReference() {
        return spatialReference;
    }
}
