// Stand-in for the ArcGIS Runtime SDK (not served here): sent when a MapView's rotation changes.
package com.esri.arcgisruntime.mapping.view;

public final class MapRotationChangedEvent {

    private final MapView source;

    MapRotationChangedEvent(MapView source) {
        this.source = source;
    }
}
