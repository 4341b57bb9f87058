// Stand-in for the ArcGIS Runtime SDK (not served here): a point geometry (x is longitude/easting, y is latitude/northing).
package com.esri.arcgisruntime.geometry;

public final class Point extends Geometry {

    private final double x;
    private final double y;

    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + ", " + spatialReference() + "]";
    }
}
