// Stand-in for the ArcGIS Runtime SDK (not served here): an ordered list of points in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class PointCollection {

    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void add(double x, double y) {
        points.add(new Point(x, y, spatialReference));
    }

    SpatialReference spatialReference() {
        return spatialReference;
    }

    List<Point> points() {
        return points;
    }
}
