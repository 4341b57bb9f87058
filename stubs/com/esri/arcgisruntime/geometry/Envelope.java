// Stand-in for the ArcGIS Runtime SDK (not served here): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

public final class Envelope extends Geometry {

    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
        super(spatialReference);
        this.xMin = Math.min(xMin, xMax);
        this.yMin = Math.min(yMin, yMax);
        this.xMax = Math.max(xMin, xMax);
        this.yMax = Math.max(yMin, yMax);
    }
}
