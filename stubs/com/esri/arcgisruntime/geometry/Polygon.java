// Stand-in for the ArcGIS Runtime SDK (not served here): a polygon made of one ring of points.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Geometry {

    private final List<Point> points;

    public Polygon(PointCollection points) {
        super(points.spatialReference());
        this.points = new ArrayList<>(points.points());
    }
}
