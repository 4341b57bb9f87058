// Stand-in for the ArcGIS Runtime SDK (not served here): base of map layers, holding their opacity.
package com.esri.arcgisruntime.layers;

public abstract class Layer {

    private float opacity = 1.0f;

    Layer() {
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
