// Stand-in for the ArcGIS Runtime SDK (not served here): sent when a MapView's scale changes.
package com.esri.arcgisruntime.mapping.view;

public final class MapScaleChangedEvent {

    private final MapView source;

    MapScaleChangedEvent(MapView source) {
        this.source = source;
    }
}
