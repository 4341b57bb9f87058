// Stand-in for the ArcGIS Runtime SDK (not served here): a map with a basemap, operational layers, an initial viewpoint and zoom limits.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public final class ArcGISMap {

    /** Scale of level of detail 0 in the standard Web Mercator tiling scheme. */
    private static final double LEVEL_0_SCALE = 591657527.591555;

    private Basemap basemap;
    private final List<Layer> operationalLayers = new ArrayList<>();
    private final Viewpoint initialViewpoint;
    private double minScale;
    private double maxScale;

    public ArcGISMap(Basemap basemap) {
        this.basemap = basemap;
        this.initialViewpoint = null;
    }

    /** A map on the basemap of this type, first shown centred at latitude/longitude at the given level of detail. */
    public ArcGISMap(Basemap.Type basemapType, double latitude, double longitude, int levelOfDetail) {
        this.basemap = Basemap.of(basemapType);
        this.initialViewpoint = new Viewpoint(latitude, longitude, LEVEL_0_SCALE / Math.pow(2, levelOfDetail));
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    /** The live, mutable list of operational layers. */
    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    /** The farthest-out scale the map may be shown at (0 = no limit). */
    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    /** The closest-in scale the map may be shown at (0 = no limit). */
    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** The viewpoint the map is first shown at, or null; read by the MapView. */
    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    /** Read by the MapView to clamp its scale. */
    public double getMinScale() {
        return minScale;
    }

    /** Read by the MapView to clamp its scale. */
    public double getMaxScale() {
        return maxScale;
    }
}
