// Stand-in for the ArcGIS Runtime SDK (not served here): listens for MapView rotation changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapRotationChangedListener {

    void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent);
}
