// Stand-in for the ArcGIS Runtime SDK (not served here): commonly used spatial references.
package com.esri.arcgisruntime.geometry;

public final class SpatialReferences {

    private SpatialReferences() {
    }

    /** WGS 84 longitude/latitude in degrees (WKID 4326). */
    public static SpatialReference getWgs84() {
        return SpatialReference.create(4326);
    }
}
