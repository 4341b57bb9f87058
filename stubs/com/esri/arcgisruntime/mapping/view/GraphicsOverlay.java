// Stand-in for the ArcGIS Runtime SDK (not served here): a layer of graphics drawn over the map.
package com.esri.arcgisruntime.mapping.view;

import java.util.ArrayList;
import java.util.List;

public final class GraphicsOverlay {

    private final List<Graphic> graphics = new ArrayList<>();

    public GraphicsOverlay() {
    }

    /** The live, mutable list of graphics; later ones are drawn above earlier ones. */
    public List<Graphic> getGraphics() {
        return graphics;
    }
}
