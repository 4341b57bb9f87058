// Stand-in for the ArcGIS Runtime SDK (not served here): projects points between WGS 84 degrees (4326) and Web Mercator metres (3857/102100).
package com.esri.arcgisruntime.geometry;

public final class GeometryEngine {

    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.0511287798;

    private GeometryEngine() {
    }

    /**
     * Returns the geometry in the given spatial reference. Points are converted between WGS 84
     * and Web Mercator; a point with no spatial reference, or already in the target one, is
     * copied. Other pairs of spatial references, and other geometry types, are not supported.
     */
    public static Geometry project(Geometry geometry, SpatialReference target) {
        if (geometry == null || target == null) {
            throw new IllegalArgumentException("geometry and spatial reference must not be null");
        }
        if (!(geometry instanceof Point)) {
            throw new UnsupportedOperationException("only points can be projected: " + geometry.getClass().getSimpleName());
        }
        Point point = (Point) geometry;
        SpatialReference source = point.spatialReference();
        if (source == null || source.equals(target)
                || (source.isWebMercator() && target.isWebMercator())) {
            return new Point(point.getX(), point.getY(), target);
        }
        if (source.isWgs84() && target.isWebMercator()) {
            double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getY()));
            double x = Math.toRadians(point.getX()) * EARTH_RADIUS;
            double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
            return new Point(x, y, target);
        }
        if (source.isWebMercator() && target.isWgs84()) {
            double lon = Math.toDegrees(point.getX() / EARTH_RADIUS);
            double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.getY() / EARTH_RADIUS)) - Math.PI / 2);
            return new Point(lon, lat, target);
        }
        throw new UnsupportedOperationException("cannot project from " + source + " to " + target);
    }
}
