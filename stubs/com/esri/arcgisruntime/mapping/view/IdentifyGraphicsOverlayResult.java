// Stand-in for the ArcGIS Runtime SDK (not served here): the graphics found near a tapped screen point, topmost first.
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

public final class IdentifyGraphicsOverlayResult {

    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        this.graphics = graphics;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
