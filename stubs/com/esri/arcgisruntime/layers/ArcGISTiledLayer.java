// Stand-in for the ArcGIS Runtime SDK (not served here): a tiled map service layer; it keeps the service URL and loads nothing.
package com.esri.arcgisruntime.layers;

public final class ArcGISTiledLayer extends Layer {

    private final String url;

    public ArcGISTiledLayer(String url) {
        this.url = url;
    }
}
