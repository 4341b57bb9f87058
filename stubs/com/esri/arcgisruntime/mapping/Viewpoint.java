// Stand-in for the ArcGIS Runtime SDK (not served here): a map center (WGS 84) with a scale.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public final class Viewpoint {

    private final Point center;
    private final double scale;

    /** A viewpoint centred on the given latitude and longitude at scale 1:scale. */
    public Viewpoint(double latitude, double longitude, double scale) {
        this.center = new Point(longitude, latitude, SpatialReferences.getWgs84());
        this.scale = scale;
    }

    /** The center point; read by the MapView. */
    public Geometry getTargetGeometry() {
        return center;
    }

    /** The scale denominator; read by the MapView. */
    public double getTargetScale() {
        return scale;
    }
}
