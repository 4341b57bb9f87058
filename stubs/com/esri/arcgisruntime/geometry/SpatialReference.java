// Stand-in for the ArcGIS Runtime SDK (not served here): a spatial reference identified by its well-known id (WKID).
package com.esri.arcgisruntime.geometry;

public final class SpatialReference {

    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    boolean isWgs84() {
        return wkid == 4326;
    }

    boolean isWebMercator() {
        return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SpatialReference && ((SpatialReference) other).wkid == wkid;
    }

    @Override
    public int hashCode() {
        return wkid;
    }

    @Override
    public String toString() {
        return "SpatialReference[wkid=" + wkid + "]";
    }
}
